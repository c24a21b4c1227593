/*
 * A single-video view that is itself the item layout. It takes a player from DDVideoPlayerPool and
 * drives it with its own DDShortVideoPlayerManager. It reports itself as the only active item, at
 * index 0, and hands out the pooled player for every position. setPlaySource sets the one source,
 * and play prepares and then starts index 0. getPlayerKey exposes the pool key, which a fragment's
 * getSharedPlayerKey can return to reuse this player.
 */
package com.luojilab.ddshortvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.luojilab.ddshortvideo.DDShortVideoPlayerManager;
import com.luojilab.ddshortvideo.player.ActiveShortVideoItem;
import com.luojilab.ddshortvideo.player.DDMediaList;
import com.luojilab.ddshortvideo.player.DorveRaCacheManager;
import com.luojilab.ddshortvideo.player.DDShortVideoInfo;
import com.luojilab.ddshortvideo.player.DDShortVideoPlayer;
import com.luojilab.ddshortvideo.player.DDVideoPlayerPool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DDShortVideoView extends ShortVideoItemLayout implements DorveRaCacheManager.ActiveShortVideoProvider {

    private DDShortVideoPlayer mPlayer;
    private DDShortVideoPlayerManager mVideoPlayerManager;
    private int mPlayerKey;

    public DDShortVideoView(Context context) {
        super(context);
        init();
    }

    public DDShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DDShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every constructor runs this. The key is looked up from the pool for the player just
        // obtained.
        mPlayer = DDVideoPlayerPool.getInstance().obtainPlayer();
        mVideoPlayerManager = new DDShortVideoPlayerManager();
        mVideoPlayerManager.setActiveShortVideoProvider(this);
        mPlayerKey = DDVideoPlayerPool.getInstance().getPlayerKey(mPlayer);
    }

    public DDShortVideoPlayerManager getVideoPlayerManager() {
        return mVideoPlayerManager;
    }

    @Override
    public List<ActiveShortVideoItem> getActiveShortVideo() {
        DDMediaList mediaList = mVideoPlayerManager.getMediaList();
        // An empty media list yields no active items, so there is nothing to prepare.
        if (mediaList.getMediaCount() == 0) {
            return Collections.emptyList();
        }

        DDShortVideoInfo videoInfo = mediaList.getMediaAtIndex(0);
        return Arrays.asList(new ActiveShortVideoItem(0, this, videoInfo));
    }

    @Override
    public DDShortVideoPlayer getActivePlayer(int position) {
        // Ignores the position, because this view only ever holds one video.
        return mPlayer;
    }

    public int getPlayerKey() {
        return mPlayerKey;
    }

    private void prepare() {
        mVideoPlayerManager.prepareShortVideoPlayers();
    }

    /**
     * 设置播放器的静音模式
     *
     * @param isMute true表示静音模式，false表示非静音模式
     */
    public void setMuteMode(boolean isMute) {
        mVideoPlayerManager.setMuteMode(isMute);
    }

    /**
     * 开始播放
     */
    public void play() {
        // Players are prepared first so the manager has a player bound to the item. With an empty
        // list, nothing is played.
        prepare();
        DDMediaList mediaList = mVideoPlayerManager.getMediaList();
        if (mediaList.getMediaCount() > 0) {
            mVideoPlayerManager.play(0, true);
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        prepare();
        mVideoPlayerManager.resume();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        mVideoPlayerManager.pause();
    }

    /**
     * 释放播放资源
     */
    public void release() {
        mVideoPlayerManager.release(true);
    }

    public void setPlaySource(Object src) {
        // Wraps the single source in a one-element list, which replaces any earlier source.
        mVideoPlayerManager.setVideos(Arrays.asList(src));
    }
}
