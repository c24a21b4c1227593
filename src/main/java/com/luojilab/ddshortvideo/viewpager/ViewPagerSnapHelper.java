/*
 * Pager snap helper whose settling animation takes a fixed time regardless of distance. The
 * standard PagerSnapHelper chooses the snap target, and PagerLayoutManager calls findSnapView on
 * idle to learn the selected page. createSnapScroller supplies the LinearSmoothScroller that moves
 * that target into place. It takes the distance from calculateDistanceToFinalSnap and the timing
 * from the overrides below.
 */
package com.luojilab.ddshortvideo.viewpager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 对RecyclerView布局进行辅助
 * SnapHelper 类使用 LayoutManager 来计算需要滚动的距离，以实现把目标位置和 RecyclerView 中的某个 Item 进行对齐
 * 通过向 Recyclerview 添加 OnScrollListener 回调来监听滚动事件，从而触发 ViewPagerSnapHelper 来调整具体的滚动距离。这个被调整了的滚动操作被一个 LinearSmoothScroller 来执行。这个 SmoothScroller 创建的逻辑由 createScroller 来实现。
 * 这个 scroller 非常重要，因为在一个滚动操作被 SnapHelper监听到后。SnapHelper 会从 layoutManager 中计算出应该滚动的距离。LinearSmoothScroller 调用 calculateDistanceToFinalSnap 来计算在主动和被动滚动操作结束后，这个新的 Item 应该滚动多少距离。
 */
public class ViewPagerSnapHelper extends PagerSnapHelper {
    /**
     * Returned for every scroll duration, in ms; the deceleration time derived from it comes to
     * 269 ms.
     */
    private static final int MAX_SCROLL_ON_FLING_DURATION = 90; // ms
    private Context mContext;
    private PagerLayoutManager mLayoutManager;
    static final float MILLISECONDS_PER_INCH = 3.0f;

    public ViewPagerSnapHelper(Context context, PagerLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        mContext = context;
    }

    /**
     * 功能点 -- 通过LayoutManager查找最接近期望位置的 Item，并返回这个 Item 的 View 对象供 LayoutManager 拿来使用
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // PagerSnapHelper returns the child whose centre is closest to the list's centre.
        return super.findSnapView(layoutManager);
    }

    /**
     * 功能点 -- 创建对齐snapView时使用的LinearSmoothScroller,
     * 滚动距离由calculateDistanceToFinalSnap计算,滚动时间固定
     */
    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // A layout manager that can't supply scroll vectors gets no snap scroller.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }

        return new LinearSmoothScroller(mContext) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // Distance still needed to line the found target up with its snap position, as x
                // and y.
                int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // LinearSmoothScroller divides the scroll time by 0.3356 and rounds up; with
                // calculateTimeForScrolling fixed at 90 this is 269 ms for any distance, so the
                // check below passes and every snap takes the same time.
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

//            计算滚动速度
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            //对滚动速度进行控制
            @Override
            protected int calculateTimeForScrolling(int dx) {
//                滑动的时间调小后，滑动时间就会变短，页面切换更迅速。
                return MAX_SCROLL_ON_FLING_DURATION;
            }
        };
    }
}
