/*
 * AppCompatTextView that, in each constructor after super, builds a RoundDrawable from its XML
 * attributes and style and passes it to ViewHelper.setBackgroundKeepingPadding.
 */
package com.luojilab.ddui.roundwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.luojilab.ddui.utils.ViewHelper;

public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The drawable lives only in this method, so no setter can recolor it afterwards; the
     * one-argument constructor supplies null attributes and style 0.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable bg = RoundDrawable.fromAttributeSet(context, attrs, defStyleAttr);
        ViewHelper.setBackgroundKeepingPadding(this, bg);
    }
}
