package com.luojilab.common.widgt;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 左右没有间距特殊处理的
 *      firstTop 第一个顶部间距
 *      bottom 每个item的间距
 */
public class SpacesItemInteractDecoration extends RecyclerView.ItemDecoration {

    private int firstTop;
    private int bottom;

    private int space;
    /**
     * The same value is used for the first item's top and each item's bottom.
     */
    public SpacesItemInteractDecoration(int space) {
        this.space = space;
        this.firstTop = space;
        this.bottom = space;
    }

    public SpacesItemInteractDecoration(int firstTop, int bottom) {
        this.firstTop = firstTop;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets this, including the last, so the list ends with a gap. Left and right
        // are untouched.
        outRect.bottom = bottom;
        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildPosition(view) == 0){
            outRect.top = firstTop;
        }

    }
}
