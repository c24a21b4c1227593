/*
 * A scroll view whose height follows its content up to a settable cap. Content taller than the cap
 * scrolls instead of enlarging the dialog. The builder caps its message and custom content areas
 * with it.
 */
package com.luojilab.ddui.commomdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class WrapContentScrollView extends ObservableScrollView {

    /**
     * Shifted right by two so the default fits in a MeasureSpec size field.
     */
    private int mMaxHeight = Integer.MAX_VALUE >> 2;

    public WrapContentScrollView(Context context) {
        super(context);
    }

    public WrapContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapContentScrollView(Context context, int maxHeight) {
        super(context);
        this.mMaxHeight = maxHeight;
    }

    public void setMaxHeight(int h) {
        // Requests a new layout only when the cap actually changes.
        if (mMaxHeight != h) {
            mMaxHeight = h;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Ignores the parent's height spec. A fixed layout height within the cap is measured
        // exactly; any other height becomes at-most the cap. With a cap of 960, wrap_content
        // measures up to 960, and anything taller scrolls.
        super.onMeasure(widthMeasureSpec, params.height > 0 && params.height <= mMaxHeight ?
                MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
    }
}
