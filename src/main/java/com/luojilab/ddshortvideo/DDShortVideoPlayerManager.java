/*
 * Drives playback of a list of short videos whose items live in DDMediaList. For a position, a
 * player comes from the ActiveShortVideoProvider when it has one, else from DorveRaCacheManager,
 * and becomes mCurPlayer, which resume, stop, pause, seekTo and isPlaying act on. setVideos or
 * appendVideos wrap raw sources into DDShortVideoInfo items, play selects one and asks for more
 * items near the end, and preload, releaseAtPosition and release manage the cached players. A
 * static main-thread timer, shared by every manager instance, calls registered TimerTick listeners
 * every 500 ms while any are registered.
 */
package com.luojilab.ddshortvideo;

import android.os.Handler;
import android.os.Looper;

import com.luojilab.ddshortvideo.callback.OnLoadMoreMediaCallback;
import com.luojilab.ddshortvideo.callback.TimerTick;
import com.luojilab.ddshortvideo.player.DDMediaList;
import com.luojilab.ddshortvideo.player.DorveRaCacheManager;
import com.luojilab.ddshortvideo.player.DDShortVideoInfo;
import com.luojilab.ddshortvideo.player.DDShortVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class DDShortVideoPlayerManager {

    public static final String TAG = "VideoManager";
    private static final int PROGRESS_TIMER_TICK_INTERVAL = 500;

    private static Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private static List<TimerTick> mTimerTicks = new ArrayList<>();

    private DDShortVideoPlayer mCurPlayer;
    private DorveRaCacheManager mVideoCacheManager;
    private DDMediaList mMediaList;
    private boolean mIsMuteMode;

    private boolean mIsManualPaused; // 标识用户是否是手动暂停

    private DorveRaCacheManager.ActiveShortVideoProvider mActiveShortVideoProvider;
    private OnLoadMoreMediaCallback mOnLoadMoreMediaCallback;

    /**
     * Reposts itself after notifying each tick, so the loop repeats every
     * PROGRESS_TIMER_TICK_INTERVAL ms until removeTimerTick takes out the last listener and drops
     * the pending post.
     */
    private static Runnable mTimerAction = new Runnable() {

        @Override
        public void run() {
            for (TimerTick tick : mTimerTicks) {
                tick.onTimerTick();
            }
            mTimerHandler.postDelayed(this, PROGRESS_TIMER_TICK_INTERVAL);
        }
    };

    public void setManualPaused(boolean paused) {
        mIsManualPaused = paused;
    }

    public boolean isManualPaused() {
        return mIsManualPaused;
    }

    public DDShortVideoPlayer getCurPlayer() {
        return mCurPlayer;
    }

    public DDShortVideoPlayerManager() {
        init();
    }

    private void init() {
        mMediaList = new DDMediaList();
        mVideoCacheManager = new DorveRaCacheManager();
    }

    public void setMuteMode(boolean isMute) {
        mIsMuteMode = isMute;
    }

    public void setOnLoadMoreMediaCallback(OnLoadMoreMediaCallback onLoadMoreMediaCallback) {
        mOnLoadMoreMediaCallback = onLoadMoreMediaCallback;
    }

    public void setActiveShortVideoProvider(
            DorveRaCacheManager.ActiveShortVideoProvider activeShortVideoProvider) {
        mActiveShortVideoProvider = activeShortVideoProvider;
        mVideoCacheManager.setActiveShortVideoProvider(activeShortVideoProvider);
    }

    public static void addTimerTick(TimerTick timerTick) {
        // Adding a listener that is already registered is ignored, so it never gets two calls per
        // tick.
        if (!mTimerTicks.contains(timerTick)) {
            // Posting only when the list goes from empty to one listener keeps a single loop
            // running; the first tick comes on the next main-looper pass rather than after 500 ms.
            if (mTimerTicks.isEmpty()) {
                mTimerHandler.post(mTimerAction);
            }
            mTimerTicks.add(timerTick);
        }
    }

    public static void removeTimerTick(TimerTick timerTick) {
        mTimerTicks.remove(timerTick);
        if (mTimerTicks.isEmpty()) {
            mTimerHandler.removeCallbacks(mTimerAction);
        }
    }

    /**
     * 当前player是否是播放状态
     */
    public boolean isPlaying() {
        // isValid is checked before isPlaying, so an invalid player counts as not playing.
        return mCurPlayer != null && mCurPlayer.isValid() && mCurPlayer.isPlaying();
    }

    /**
     * @position 当前需要播放的Index
     * @startPlaying 主动控制是否需要进行播放
     */
    public void play(int position, boolean startPlaying) {

        setManualPaused(false);
        // The old player is paused before the index check, so an out-of-range position still halts
        // playback but leaves mCurPlayer and the current media unchanged.
        if (mCurPlayer != null && isPlaying()) {
            mCurPlayer.pause();
        }

        if (mMediaList.getMediaAtIndex(position) == null) {
            return;
        }

        mMediaList.setCurrentMedia(position);
        int mediaCount = mMediaList.getMediaCount();
        // 接近列表末尾时加载更多
        if (position >= 0 && position >= mediaCount - 3 && mOnLoadMoreMediaCallback != null) {
            mOnLoadMoreMediaCallback.onLoadMoreMedia();
        }

        // A player from the provider wins over the cache manager's; the provider is the same one
        // handed to the cache manager in setActiveShortVideoProvider.
        if (mActiveShortVideoProvider != null
                && mActiveShortVideoProvider.getActivePlayer(position) != null) {
            mCurPlayer = mActiveShortVideoProvider.getActivePlayer(position);
        } else {
            // 从缓存管理器获取播放器
            mCurPlayer = mVideoCacheManager.getActiveShortVideoPlayer(position);
        }

        // With startPlaying false the player is still selected and becomes the target of resume,
        // pause and seekTo, but nothing starts.
        if (startPlaying) {
            mCurPlayer.play(mIsMuteMode);
        }
    }

    public void prepareShortVideoPlayers() {
        mVideoCacheManager.prepareShortVideoPlayers();
    }

    public void preload(List<DDShortVideoInfo> shortVideoInfoList) {
        mVideoCacheManager.preloadShortVideos(shortVideoInfoList);
    }

    public void resume() {
        setManualPaused(false);
        if (mCurPlayer != null) {
            mCurPlayer.resume(mIsMuteMode);
        }
    }

    public void stop() {
        if (mCurPlayer != null) {
            mCurPlayer.stop();
        }
    }

    public void pause() {
        if (mCurPlayer != null) {
            mCurPlayer.pause();
        }
    }

    public void seekTo(int pos) {
        if (mCurPlayer != null) {
            mCurPlayer.seekTo(pos);
        }
    }

    /**
     * 取消预加载，保留指定下标的播放器，回收剩余的player
     * 
     * @param keepIndexList 需要保留的Player的下标
     */
    public void releaseAtPosition(List<Integer> keepIndexList) {
        // Pending preloads are cancelled before any cached player is released; release(boolean)
        // follows the same order.
        mVideoCacheManager.cancelPreloadShortVideos();
        mVideoCacheManager.releaseCachePlayers(keepIndexList);
    }

    /**
     * Passing false releases only cached players; in either case mCurPlayer keeps its reference.
     */
    public void release(boolean isIncludeCurPlayer) {
        if (isIncludeCurPlayer && mCurPlayer != null) {
            mCurPlayer.release();
        }
        mVideoCacheManager.cancelPreloadShortVideos();
        mVideoCacheManager.releaseCachePlayers();
    }

    public DDMediaList getMediaList() {
        return mMediaList;
    }

    /**
     * Each source, in order, becomes a new DDShortVideoInfo with only its media source set; the
     * list is given to setMediaList and also returned to the caller.
     */
    public List<DDShortVideoInfo> setVideos(List<?> videoSources) {
        List<DDShortVideoInfo> result = new ArrayList<>();
        for (int i = 0; i < videoSources.size(); i++) {
            DDShortVideoInfo shortVideoInfo = new DDShortVideoInfo();
            shortVideoInfo.setMediaSource(videoSources.get(i));
            result.add(shortVideoInfo);
        }
        mMediaList.setMediaList(result);
        return result;
    }

    /**
     * Builds items the same way as setVideos but hands them to appendMedias; only the new items
     * are returned.
     */
    public List<DDShortVideoInfo> appendVideos(List<?> videoSources) {
        List<DDShortVideoInfo> result = new ArrayList<>();
        for (int i = 0; i < videoSources.size(); i++) {
            DDShortVideoInfo shortVideoInfo = new DDShortVideoInfo();
            shortVideoInfo.setMediaSource(videoSources.get(i));
            result.add(shortVideoInfo);
        }
        mMediaList.appendMedias(result);
        return result;
    }
}
