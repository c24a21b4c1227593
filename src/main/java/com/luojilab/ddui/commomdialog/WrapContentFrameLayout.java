/*
 * A FrameLayout whose height follows its content up to a settable cap. The builder uses it for
 * custom list content, so a tall child is held to the cap instead of enlarging the dialog. Only
 * the height is changed; the width spec is passed through unchanged.
 */
package com.luojilab.ddui.commomdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WrapContentFrameLayout extends FrameLayout {

    /**
     * Shifted right by two so the default still fits in a MeasureSpec size field.
     */
    private int mMaxHeight = Integer.MAX_VALUE >> 2;

    public WrapContentFrameLayout(Context context) {
        super(context);
    }

    public WrapContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapContentFrameLayout(Context context, int maxHeight) {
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
        // The parent's height spec is ignored. A fixed layout height within the cap is measured
        // exactly; wrap_content, match_parent, 0 or a fixed height above the cap become at-most
        // the cap. With a cap of 800, a height of 300 measures 300, while 1000 or wrap_content
        // measures up to 800.
        super.onMeasure(widthMeasureSpec, params.height > 0 && params.height <= mMaxHeight ?
                MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
    }
}
