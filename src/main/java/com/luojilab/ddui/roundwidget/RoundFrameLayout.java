/*
 * FrameLayout whose background is a RoundDrawable built from its XML attributes and style in init,
 * which every constructor runs after super; the drawable is kept in bg so its color can be changed
 * later.
 */
package com.luojilab.ddui.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.luojilab.ddui.utils.ViewHelper;

public class RoundFrameLayout extends FrameLayout {

    private RoundDrawable bg;

    public RoundFrameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        bg = RoundDrawable.fromAttributeSet(context, attrs, defStyleAttr);
        ViewHelper.setBackgroundKeepingPadding(this, bg);
    }


    /**
     * Changes the color on the same drawable instance installed in init, so no new background is
     * set.
     */
    public void setRoundBackgroundColor(int color) {
        bg.setColor(color);
    }
}
