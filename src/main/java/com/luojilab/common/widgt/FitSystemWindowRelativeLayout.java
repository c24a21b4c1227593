/*
 * Relative layout that records the left, top and right system-window insets it receives, then
 * passes them on zeroed so the base layout applies only the bottom one. getInsets exposes the
 * recorded values; slot 3 stays 0 because the bottom inset is never stored.
 */
package com.luojilab.common.widgt;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FitSystemWindowRelativeLayout extends RelativeLayout {

    public FitSystemWindowRelativeLayout(Context context) {
        super(context);
    }

    public FitSystemWindowRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemWindowRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Order is left, top, right, bottom; all zeros until the first fitSystemWindows call.
     */
    private int[] mInsets = new int[4];

    /**
     * Returns the live array, so later inset dispatches change values a caller already holds.
     */
    public final int[] getInsets() {
        return mInsets;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;
        insets.left = 0;
        insets.top = 0;
        insets.right = 0;
        return super.fitSystemWindows(insets);
    }
}
