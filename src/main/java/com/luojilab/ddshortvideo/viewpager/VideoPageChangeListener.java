/*
 * Reacts to a newly settled page: it stores the position, notifies the page-change callback and,
 * when the layout has children, switches playback through the player manager. A switch first
 * starts the player for the new position. It then rewinds and pauses the player that was current
 * before. It can also build a preload list around a position from the manager's media list.
 */
package com.luojilab.ddshortvideo.viewpager;

import com.luojilab.ddshortvideo.DDShortVideoPlayerManager;
import com.luojilab.ddshortvideo.callback.OnPageChangeCallback;
import com.luojilab.ddshortvideo.player.DDMediaList;
import com.luojilab.ddshortvideo.player.DDShortVideoInfo;
import com.luojilab.ddshortvideo.player.DDShortVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Page 变化的时候的监听
 */
public class VideoPageChangeListener implements RecyclerViewPagerListener {
    private DDShortVideoPlayerManager mPlayerManager;
    private PagerLayoutManager mPagerLayoutManager;
    private OnPageChangeCallback mOnPageChangeCallback;

    /**
     * Starts at 0 and PagerLayoutManager compares against it, so settling on page 0 before any
     * other selection is not reported.
     */
    private int mCurPos;

    public VideoPageChangeListener(DDShortVideoPlayerManager playerManager, PagerLayoutManager pagerLayoutManager, OnPageChangeCallback onPageChangeCallback) {
        mPlayerManager = playerManager;
        mPagerLayoutManager = pagerLayoutManager;
        mOnPageChangeCallback = onPageChangeCallback;
    }

    public int getCurPos() {
        return mCurPos;
    }

    @Override
    public void onPageSelected(int position, boolean isAutoPlay) {
        // The position is stored and the callback notified before the empty-layout check, so both
        // happen even when no player switch follows.
        this.mCurPos = position;

        if(mOnPageChangeCallback != null) {
            mOnPageChangeCallback.onPageSelected(position);
        }

        if (mPagerLayoutManager.getChildCount() == 0) {
            return;
        }

        //处理切换视频逻辑
        handleSwitchVideo(position, isAutoPlay);
    }

    private void handlePreload(int position) {
        List<DDShortVideoInfo> infos = computePreloadData(position);

        mPlayerManager.preload(infos);
    }

    public void prepareShortVideoPlayers() {
        mPlayerManager.prepareShortVideoPlayers();
    }

    public void handleSwitchVideo(int position, boolean isAutoPlay) {
//        准备视频列表播放器
        mPlayerManager.prepareShortVideoPlayers();

//        获取当前播放器
        DDShortVideoPlayer beforePlayer = mPlayerManager.getCurPlayer();
//        获取position的播放器
        mPlayerManager.play(position, isAutoPlay);
//        重新拿到当前播放器
        DDShortVideoPlayer nowPlayer = mPlayerManager.getCurPlayer();

        //暂停之前播放器
        if (beforePlayer != null
                && beforePlayer != nowPlayer && beforePlayer.isValid()) {
            // Rewinding before pausing leaves the swiped-away video at its start; a player that is
            // no longer valid, or the same player staying current, is left alone.
            beforePlayer.seekTo(0);
            beforePlayer.pause();
        }
    }

    /**
     * 获取需要预加载的数据
     * 功能点 -- 获取需要进行预加载的数据
     */
    private List<DDShortVideoInfo> computePreloadData(int position) {
        // Puts the video at position first, then up to two before and two after it in index order,
        // clamped to the list and skipping null entries. Example: position 5 in a list of 20 gives
        // 5, 3, 4, 6, 7; position 0 in a list of 2 gives 0, 1.
        DDMediaList list = mPlayerManager.getMediaList();
        int preloadBeforePage = Math.max(0, position - 2);
        int preloadAfterPage = Math.min(list.getMediaCount(), position + 2 + 1);

        List<DDShortVideoInfo> shortVideoInfoList = new ArrayList<>();
        DDShortVideoInfo currentShortVideoInfo = list.getMediaAtIndex(position);
        if (currentShortVideoInfo != null) {
            shortVideoInfoList.add(currentShortVideoInfo);
        }

        for (int i = preloadBeforePage; i < preloadAfterPage; i++) {
            if (i == position) {
                continue;
            }

            DDShortVideoInfo shortVideoInfo = list.getMediaAtIndex(i);
            if (shortVideoInfo != null) {
                shortVideoInfoList.add(shortVideoInfo);
            }
        }

        return shortVideoInfoList;
    }
}
