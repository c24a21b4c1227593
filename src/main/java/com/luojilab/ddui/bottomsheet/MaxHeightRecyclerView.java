/*
 * A RecyclerView whose height is always measured as AT_MOST 0.75 of the real screen height minus
 * 100dp.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.ddui.utils.DisplayHelper;

class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The parent's height size and mode are discarded. For example, with a 2000px screen and a
     * density of 3, the limit is 1500 − 300 = 1200px, even if the parent offers less.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 最大高度：屏幕真实高度的0.75减去100dp
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((int) (DisplayHelper.getRealScreenHeight(getContext()) * 0.75 - DisplayHelper.dp2px(getContext(), 100)), MeasureSpec.AT_MOST));
    }
}
