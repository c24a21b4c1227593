/*
 * LinearLayout that, in each constructor after super, builds a RoundDrawable from its XML
 * attributes and style and passes it to ViewHelper.setBackgroundKeepingPadding.
 */
package com.luojilab.ddui.roundwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.luojilab.ddui.utils.ViewHelper;

public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The drawable is only a local, so unlike RoundFrameLayout this class offers no way to recolor
     * it later; the one-argument constructor passes null attributes and style 0.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable bg = RoundDrawable.fromAttributeSet(context, attrs, defStyleAttr);
        ViewHelper.setBackgroundKeepingPadding(this, bg);
    }
}
