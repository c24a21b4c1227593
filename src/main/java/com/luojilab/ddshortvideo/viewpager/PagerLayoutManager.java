/*
 * Vertical LinearLayoutManager for a full-page video list. It lays out extra pages above and below
 * the visible one and ignores focus-driven scroll requests. Each time scrolling goes idle, it asks
 * the attached ViewPagerSnapHelper which page is snapped. If that page differs from the listener's
 * current position, it reports it along with the auto-play flag. setPagerSnapHelper must be called
 * before the first scroll settles.
 */
package com.luojilab.ddshortvideo.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频上下切换的layoutManager
 * 主要目的是监听接收SnapHelper的定位结果
 * finalItem停止滚动的时候,需要根据 SnapHelper 的结果判断当前 selected 位置对应的Item，
 * 若当前的 position 和保存的 curPos 不一致，则表示切换了 Item；
 * 根据选中的位置，先拿到新的 Item 进行播放，然后滑走的 Item pause；
 * 最后，更新 curPos 为当前的 position 值。
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private RecyclerView mRecyclerView;
    private ViewPagerSnapHelper mPagerSnapHelper;
    private VideoPageChangeListener mVideoPageChangeListener;
    /**
     * Number of pages to lay out beyond the visible one on each side; used by
     * calculateExtraLayoutSpace.
     */
    private int mPageLimit;
    private boolean isAutoPlay;

    public PagerLayoutManager(Context context, RecyclerView recyclerView,int preloadCount) {
        super(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView = recyclerView;
        mPageLimit = preloadCount;
    }

    public void setVideoPageChangeListener(VideoPageChangeListener videoPageChangeListener) {
        mVideoPageChangeListener = videoPageChangeListener;
    }

    public void setPagerSnapHelper(ViewPagerSnapHelper pagerSnapHelper) {
        mPagerSnapHelper = pagerSnapHelper;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Returning false stops focus and accessibility requests from scrolling the list, so only
        // swipes and the snap helper change pages.
        return false;
    }

    /**
     * 根据额外的布局空间,配置预加载的pre和next的page数
     */
    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraSpace) {
        // Index 0 is extra space before the start and index 1 after the end; a 1920 px tall list
        // without padding and preloadCount 1 gets 1920 px on each side, so one neighbour page is
        // laid out above and one below.
        extraSpace[0]=extraSpace[1]=getPageSize()*mPageLimit;
    }

    int getPageSize() {
        final RecyclerView rv = mRecyclerView;
        // The manager is constructed vertical, so this gives the list height minus top and bottom
        // padding.
        return getOrientation() == RecyclerView.HORIZONTAL
                ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
    }

    /**
     * 监听item滚动状态
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
//            idle
            Log.d("PagerLayoutManager", "SCROLL_STATE_IDLE");
            View view = mPagerSnapHelper.findSnapView(this);
            if (view != null) {
                int position = getPosition(view);
                // Only a change of page is reported, so settling back on the current page after a
                // short drag does nothing.
                if (mVideoPageChangeListener != null && mVideoPageChangeListener.getCurPos() != position) {
                    Log.d("PagerLayoutManager", "选中item:"+position);
                    mVideoPageChangeListener.onPageSelected(position, isAutoPlay);
                }
            }
        }
    }
}
