// Stand-in for the Volcengine player kit's playback controller, which can't be had here: joins a
// VideoView to a player, starts and stops playback of the view's source, and hands the player's
// events and its own (10002 start playback, 10003 stop playback) to the playback listeners.
package com.bytedance.playerkit.player.playback;

import android.view.Surface;

import com.bytedance.playerkit.player.MediaPlayerPlayer;
import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;

public class PlaybackController {
    private final Dispatcher mDispatcher = new Dispatcher();
    private final Dispatcher.EventListener mPlayerListener = mDispatcher::dispatchEvent;
    private VideoView mVideoView;
    private Player mPlayer;

    public void bind(VideoView videoView) {
        if (mVideoView == videoView) return;
        if (mVideoView != null) {
            unbind();
        }
        PlaybackController old = videoView.controller();
        if (old != null) {
            old.unbind();
        }
        mVideoView = videoView;
        videoView.bindController(this);
    }

    public void unbind() {
        if (mVideoView == null) return;
        VideoView videoView = mVideoView;
        mVideoView = null;
        videoView.unbindController(this);
    }

    public VideoView videoView() {
        return mVideoView;
    }

    public Player player() {
        return mPlayer;
    }

    public void addPlaybackListener(Dispatcher.EventListener listener) {
        mDispatcher.addEventListener(listener);
    }

    public void removePlaybackListener(Dispatcher.EventListener listener) {
        mDispatcher.removeEventListener(listener);
    }

    /**
     * Plays the bound view's source. A paused or finished player of the same source goes on; any
     * other player is released and a new one prepares the source.
     */
    public void startPlayback() {
        if (mVideoView == null) return;
        MediaSource source = mVideoView.getDataSource();
        if (source == null) return;
        if (mPlayer != null && mPlayer.getDataSource() == source) {
            if (mPlayer.isPlaying()) return;
            if (mPlayer.isPaused() || mPlayer.isCompleted() || mPlayer.isPrepared() || mPlayer.isPreparing()) {
                mPlayer.start();
                return;
            }
        }
        releasePlayer();
        Player player = new MediaPlayerPlayer(mVideoView.getContext());
        mPlayer = player;
        player.addPlayerListener(mPlayerListener);
        Surface surface = mVideoView.getSurface();
        if (surface != null) {
            player.setSurface(surface);
        }
        mDispatcher.dispatchEvent(new Event(PlaybackEvent.Action.START_PLAYBACK).init(this));
        player.prepare(source);
        player.start();
    }

    public void pausePlayback() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stopPlayback() {
        mDispatcher.dispatchEvent(new Event(PlaybackEvent.Action.STOP_PLAYBACK).init(this));
        releasePlayer();
    }

    private void releasePlayer() {
        Player player = mPlayer;
        if (player != null) {
            player.release();
            player.removePlayerListener(mPlayerListener);
            mPlayer = null;
        }
    }

    void onSurfaceChanged(Surface surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }
}
