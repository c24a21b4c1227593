/*
 * RelativeLayout that, once super has run in each constructor, creates a RoundDrawable from its
 * XML attributes and style and hands it to ViewHelper.setBackgroundKeepingPadding.
 */
package com.luojilab.ddui.roundwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.luojilab.ddui.utils.ViewHelper;

public class RoundRelativeLayout extends RelativeLayout {

    public RoundRelativeLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * No reference to the drawable is kept, so there is no recoloring method here as in
     * RoundFrameLayout; the context-only constructor passes null attributes and style 0.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable bg = RoundDrawable.fromAttributeSet(context, attrs, defStyleAttr);
        ViewHelper.setBackgroundKeepingPadding(this, bg);
    }
}
