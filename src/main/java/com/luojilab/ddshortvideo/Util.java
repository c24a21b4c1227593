/*
 * Static helpers that tell whether a RecyclerView using a LinearLayoutManager sits at its bottom
 * or top edge. In both checks a null view or any other layout manager gives false. A first or last
 * child at least as tall as the list is judged by canScrollVertically instead of by item
 * positions.
 */
package com.luojilab.ddshortvideo;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Util {

    /**
     * 判断列表是否滑动到了底部
     */
    public static boolean isRecyclerViewToBottom(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // With no layout manager or no items the list does not count as at the bottom, while
            // the top check treats the same case as at the top.
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                return false;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                final View lastChild = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1);
                // A child at least as tall as the list is judged by whether it can still scroll down;
                // otherwise the last adapter item must be completely visible.
                if (lastChild != null
                        && lastChild.getMeasuredHeight() >= mRecyclerView.getMeasuredHeight()) {
                    return !mRecyclerView.canScrollVertically(1);
                }
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1;
            }
        }
        return false;
    }

    /**
     * 判断列表是否滑动到了顶部
     */
    public static boolean isRecyclerViewToTop(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            //没有item的时候视为在顶部
            if (layoutManager == null || layoutManager.getItemCount() == 0) {
                return true;
            }
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItemPosition = linearLayoutManager
                        .findFirstCompletelyVisibleItemPosition();

                int topRowVerticalPosition = 0;
                if (mRecyclerView.getChildCount() > 0) {
                    View v = mRecyclerView.getChildAt(0);
                    // A child at least as tall as the list may not fit completely, so the position
                    // check could fail; whether it can still scroll up (-1) decides instead.
                    if (v != null && v.getMeasuredHeight() >= mRecyclerView.getMeasuredHeight()) {
                        return !mRecyclerView.canScrollVertically(-1);
                    }
                    View topChild = mRecyclerView.getChildAt(0);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) topChild
                            .getLayoutParams();
                    // Distance from the first child's outer top edge to the padded top of the
                    // list; e.g. top 24, margin 8 and padding 16 give 0, meaning it sits flush.
                    topRowVerticalPosition = topChild.getTop() - layoutParams.topMargin
                            - mRecyclerView.getPaddingTop();
                }

                // The position is below 1 either for item 0 or for -1 (RecyclerView.NO_POSITION)
                // when no item is fully visible, so the zero offset is what confirms the top.
                return (firstVisibleItemPosition < 1 && topRowVerticalPosition == 0);
            }
        }
        return false;
    }
}
