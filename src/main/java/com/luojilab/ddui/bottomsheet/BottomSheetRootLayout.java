/*
 * A vertical rounded linear layout that caps its own height at a fraction of the real screen
 * height, 0.75 by default.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.luojilab.ddui.roundwidget.RoundLinearLayout;
import com.luojilab.ddui.utils.DisplayHelper;

public class BottomSheetRootLayout extends RoundLinearLayout {

    private float mHeightPercent = 0.75f;

    private int mUsePercentMinHeight, mMaxWidth;

    public BottomSheetRootLayout(Context context) {
        this(context, null);
    }

    public BottomSheetRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        //高度上限：屏幕真实高度的0.75（超过时按此尺寸限制）
        mUsePercentMinHeight = (int) (DisplayHelper.getRealScreenHeight(context) * mHeightPercent);
        mMaxWidth = DisplayHelper.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // With a real screen height of 2000px, the cap is 1500: a parent offering 1800 is replaced
        // with AT_MOST 1500, while a parent offering 1200 passes through with its original mode.
        sizeHeight = sizeHeight >= mUsePercentMinHeight ? MeasureSpec.makeMeasureSpec(mUsePercentMinHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, sizeHeight);
    }

    /**
     * Only recomputes the cap; no new layout is requested here, so the change shows on the next
     * measure pass.
     */
    public void setHeightPercent(float percent) {
        mHeightPercent = percent;
        mUsePercentMinHeight = (int) (DisplayHelper.getRealScreenHeight(getContext()) * mHeightPercent);
    }
}
