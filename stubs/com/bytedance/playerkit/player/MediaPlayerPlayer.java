// Stand-in for the Volcengine TTVideoEngine-backed player, which can't be had here: plays a source's
// video tracks through android.media.MediaPlayer and sends the player kit's event codes and payloads.
// The course-media decrypter (the "ddd:" protocol) is not here either: the prefix is dropped and the
// file is handed to MediaPlayer as it is, so clear files play and encrypted ones end in an error.
// Vid sources need the Volcengine VOD service to resolve their URLs and end in an error too.
package com.bytedance.playerkit.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bytedance.playerkit.player.event.InfoBufferingUpdate;
import com.bytedance.playerkit.player.event.InfoProgressUpdate;
import com.bytedance.playerkit.player.event.InfoTrackChanged;
import com.bytedance.playerkit.player.event.InfoTrackInfoReady;
import com.bytedance.playerkit.player.event.InfoTrackWillChange;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.player.source.TrackSelector;
import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.bytedance.playerkit.utils.L;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPlayerPlayer implements Player {
    public static final String DRM_PROTOCOL = "ddd:";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context mContext;
    private final Dispatcher mDispatcher = new Dispatcher();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mMediaPlayer;
    private int mState = STATE_IDLE;
    private MediaSource mSource;
    private List<Track> mTracks = Collections.emptyList();
    private Track mSelectedTrack;
    private Track mSwitchingFrom;
    private Surface mSurface;
    private long mStartTime;
    private float mSpeed = 1f;
    private boolean mMuted;
    private boolean mLooping;
    private boolean mRadioMode;
    private boolean mSubtitleEnabled;
    private boolean mStartWhenPrepared;
    private boolean mSeeking;
    private int mBufferedPercent;
    private int mVideoWidth;
    private int mVideoHeight;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_STARTED) return;
            dispatch(new InfoProgressUpdate(getCurrentPosition(), getDuration()));
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public MediaPlayerPlayer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSubtitleEnabled = VolcPlayerInit.subtitleSelector() != null;
    }

    private void dispatch(Event event) {
        mDispatcher.dispatchEvent(event.init(this));
    }

    private void dispatch(int code) {
        dispatch(new Event(code));
    }

    private void setState(int state, int eventCode) {
        mState = state;
        dispatch(eventCode);
    }

    @Override
    public void addPlayerListener(Dispatcher.EventListener listener) {
        mDispatcher.addEventListener(listener);
    }

    @Override
    public void removePlayerListener(Dispatcher.EventListener listener) {
        mDispatcher.removeEventListener(listener);
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null && !mRadioMode && mState != STATE_RELEASED) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void prepare(MediaSource source) {
        if (mState == STATE_RELEASED) return;
        mSource = source;
        dispatch(PlayerEvent.Action.PREPARE);
        mTracks = source == null ? Collections.emptyList() : source.getTracks(Track.TRACK_TYPE_VIDEO);
        if (mTracks.isEmpty()) {
            L.e(this, "prepare", "no playable track", source == null ? null : source.getMediaId());
            setState(STATE_ERROR, PlayerEvent.State.ERROR);
            return;
        }
        TrackSelector selector = VolcPlayerInit.trackSelector();
        Track track = selector != null ? selector.selectTrack(Track.TRACK_TYPE_VIDEO, 0, mTracks, source) : null;
        open(track != null ? track : mTracks.get(0));
    }

    /**
     * The URL MediaPlayer is given for a track: the decrypter's protocol prefix is dropped.
     */
    static String playUrl(Track track) {
        String url = track.getUrl();
        if (url != null && url.startsWith(DRM_PROTOCOL)) {
            url = url.substring(DRM_PROTOCOL.length());
        }
        return url;
    }

    private void open(Track track) {
        mSelectedTrack = track;
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        mp.setOnPreparedListener(p -> onPrepared());
        mp.setOnCompletionListener(p -> onCompletion());
        mp.setOnErrorListener((p, what, extra) -> {
            L.e(this, "onError", what, extra);
            stopProgress();
            setState(STATE_ERROR, PlayerEvent.State.ERROR);
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                dispatch(PlayerEvent.Info.BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                dispatch(PlayerEvent.Info.BUFFERING_END);
            }
            return false;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            mBufferedPercent = percent;
            dispatch(new InfoBufferingUpdate(percent));
        });
        mp.setOnSeekCompleteListener(p -> {
            if (mSeeking) {
                mSeeking = false;
                dispatch(PlayerEvent.Info.SEEK_COMPLETE);
            }
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> {
            mVideoWidth = w;
            mVideoHeight = h;
            dispatch(PlayerEvent.Info.VIDEO_SIZE_CHANGED);
        });
        try {
            mp.setDataSource(mContext, Uri.parse(playUrl(track)));
            if (!mRadioMode && mSurface != null) {
                mp.setSurface(mSurface);
            }
            setState(STATE_PREPARING, PlayerEvent.State.PREPARING);
            mp.prepareAsync();
        } catch (Exception e) {
            L.e(this, "open", e);
            setState(STATE_ERROR, PlayerEvent.State.ERROR);
        }
    }

    private void onPrepared() {
        MediaPlayer mp = mMediaPlayer;
        applyVolume();
        mp.setLooping(mLooping);
        if (mStartTime > 0) {
            mp.seekTo((int) mStartTime);
        }
        setState(STATE_PREPARED, PlayerEvent.State.PREPARED);
        if (mSwitchingFrom != null) {
            Track pre = mSwitchingFrom;
            mSwitchingFrom = null;
            dispatch(new InfoTrackChanged(Track.TRACK_TYPE_VIDEO, pre, mSelectedTrack));
        } else {
            dispatch(new InfoTrackInfoReady(Track.TRACK_TYPE_VIDEO, new ArrayList<>(mTracks)));
        }
        if (mStartWhenPrepared) {
            mStartWhenPrepared = false;
            start();
        }
    }

    private void onCompletion() {
        if (mLooping) return;
        stopProgress();
        mStartTime = 0;
        setState(STATE_COMPLETED, PlayerEvent.State.COMPLETED);
    }

    @Override
    public MediaSource getDataSource() {
        return mSource;
    }

    @Override
    public void start() {
        switch (mState) {
            case STATE_IDLE:
            case STATE_PREPARING:
                mStartWhenPrepared = true;
                return;
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                dispatch(PlayerEvent.Action.START);
                mMediaPlayer.start();
                applySpeed();
                setState(STATE_STARTED, PlayerEvent.State.STARTED);
                mHandler.removeCallbacks(mProgressTick);
                mHandler.post(mProgressTick);
                return;
            default:
        }
    }

    @Override
    public void pause() {
        if (mState == STATE_PREPARING) {
            mStartWhenPrepared = false;
            return;
        }
        if (mState != STATE_STARTED) return;
        dispatch(PlayerEvent.Action.PAUSE);
        mMediaPlayer.pause();
        stopProgress();
        setState(STATE_PAUSED, PlayerEvent.State.PAUSED);
    }

    @Override
    public void stop() {
        if (mMediaPlayer == null || mState == STATE_RELEASED || mState == STATE_STOPPED) return;
        dispatch(PlayerEvent.Action.STOP);
        stopProgress();
        mStartWhenPrepared = false;
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
        setState(STATE_STOPPED, PlayerEvent.State.STOPPED);
    }

    @Override
    public void release() {
        if (mState == STATE_RELEASED) return;
        dispatch(PlayerEvent.Action.RELEASE);
        stopProgress();
        mStartWhenPrepared = false;
        releaseMediaPlayer();
        setState(STATE_RELEASED, PlayerEvent.State.RELEASED);
        mDispatcher.removeAllEventListener();
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void stopProgress() {
        mHandler.removeCallbacks(mProgressTick);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean isIDLE() {
        return mState == STATE_IDLE;
    }

    @Override
    public boolean isPreparing() {
        return mState == STATE_PREPARING;
    }

    @Override
    public boolean isPrepared() {
        return mState == STATE_PREPARED;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return mState == STATE_COMPLETED;
    }

    @Override
    public boolean isError() {
        return mState == STATE_ERROR;
    }

    @Override
    public boolean isStopped() {
        return mState == STATE_STOPPED;
    }

    @Override
    public boolean isReleased() {
        return mState == STATE_RELEASED;
    }

    @Override
    public boolean isInPlaybackState() {
        return mState == STATE_PREPARED || mState == STATE_STARTED || mState == STATE_PAUSED
                || mState == STATE_COMPLETED;
    }

    @Override
    public void seekTo(long position) {
        if (!isInPlaybackState()) {
            mStartTime = position;
            return;
        }
        mSeeking = true;
        dispatch(PlayerEvent.Info.SEEKING_START);
        mMediaPlayer.seekTo((int) position);
    }

    @Override
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            return mState == STATE_COMPLETED ? getDuration() : mMediaPlayer.getCurrentPosition();
        }
        return mStartTime;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercent;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Speeds of zero or less are not speeds and are ignored. The speed reaches MediaPlayer only
     * while it plays (setting it on a paused MediaPlayer would start it); start applies it.
     */
    @Override
    public void setSpeed(float speed) {
        if (speed <= 0) return;
        mSpeed = speed;
        if (mState == STATE_STARTED) {
            applySpeed();
        }
    }

    private void applySpeed() {
        try {
            PlaybackParams params = mMediaPlayer.getPlaybackParams();
            mMediaPlayer.setPlaybackParams(params.setSpeed(mSpeed));
        } catch (RuntimeException | LinkageError e) {
            L.w(this, "applySpeed", e);
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void setMuted(boolean muted) {
        mMuted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null && mState != STATE_RELEASED) {
            float v = mMuted ? 0f : 1f;
            mMediaPlayer.setVolume(v, v);
        }
    }

    @Override
    public boolean isMuted() {
        return mMuted;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null && mState != STATE_RELEASED) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public void setRadioMode(boolean radioMode) {
        if (mRadioMode == radioMode) return;
        mRadioMode = radioMode;
        if (mMediaPlayer != null && mState != STATE_RELEASED) {
            mMediaPlayer.setSurface(radioMode ? null : mSurface);
        }
    }

    @Override
    public boolean isRadioMode() {
        return mRadioMode;
    }

    @Override
    public void setSubtitleEnabled(boolean enabled) {
        if (mSubtitleEnabled == enabled) return;
        mSubtitleEnabled = enabled;
        dispatch(PlayerEvent.Info.SUBTITLE_STATE_CHANGED);
    }

    @Override
    public boolean isSubtitleEnabled() {
        return mSubtitleEnabled;
    }

    @Override
    public List<Track> getTracks(int trackType) {
        return trackType == Track.TRACK_TYPE_VIDEO ? new ArrayList<>(mTracks) : new ArrayList<>();
    }

    @Override
    public Track getSelectedTrack(int trackType) {
        return trackType == Track.TRACK_TYPE_VIDEO ? mSelectedTrack : null;
    }

    /**
     * Switches to another track of the source: the new file is opened at the current position and
     * plays on if the old one was playing. 3014 is sent before and 3015 once the new file is ready.
     */
    @Override
    public void selectTrack(int trackType, Track track) {
        if (trackType != Track.TRACK_TYPE_VIDEO || track == null || track == mSelectedTrack
                || !mTracks.contains(track) || mState == STATE_RELEASED) {
            return;
        }
        Track current = mSelectedTrack;
        dispatch(new InfoTrackWillChange(trackType, current, track));
        boolean wasPlaying = mState == STATE_STARTED || mStartWhenPrepared;
        mStartTime = isInPlaybackState() ? getCurrentPosition() : mStartTime;
        stopProgress();
        mSwitchingFrom = current;
        mStartWhenPrepared = wasPlaying;
        open(track);
    }

    @Override
    public String dump() {
        return "MediaPlayerPlayer{state=" + mState + ", track=" + (mSelectedTrack == null ? null : mSelectedTrack.getUrl())
                + ", position=" + getCurrentPosition() + "}";
    }
}
