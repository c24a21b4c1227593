/*
 * Text view that fires its listener only when a touch is released over its right-hand compound
 * drawable. onTouchEvent consumes every event and tests ACTION_UP against the drawable's width.
 * setOnClickListener is overridden to store the listener for that test, so taps on the text itself
 * do nothing.
 */
package com.luojilab.common.widgt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <pre>
 *     desc   : 带右侧图标的TextView
 * </pre>
 */

public class DrawableTextView extends AppCompatTextView {
    public View.OnClickListener drawableRightClickListener;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Index 2 of getCompoundDrawables() is the right drawable. The hit strip is
                // measured from the view's right edge: with a width of 300 and a drawable 40 wide,
                // releases at x of 260 or more fire.
                Drawable drawableRight = getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawableRight != null && event.getX() >= (getWidth() - drawableRight.getBounds().width())
                        && drawableRightClickListener != null) {
                    drawableRightClickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // Returning true for every action, without calling super, keeps the rest of each gesture
        // coming here and bypasses the base text view's touch handling.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener rightClickListener) {
        this.drawableRightClickListener = rightClickListener;
    }
}
