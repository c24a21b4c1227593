/*
 * Draws an image span with blank space on its left and right and an optional vertical shift.
 * getSize widens the reported width by both margins. draw moves the image right by the left
 * margin, which leaves the right margin as empty space after it. Both constructors keep the
 * parent's alignment.
 */
package com.luojilab.common.widgt.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class MarginImageSpan extends AlignMiddleImageSpan {
    private int mSpanMarginLeft;
    private int mSpanMarginRight;
    private int mOffsetY = 0;


    public MarginImageSpan(Drawable drawable, int align, int spanMarginLeft, int spanMarginRight) {
        super(drawable, align);
        this.mSpanMarginLeft = spanMarginLeft;
        this.mSpanMarginRight = spanMarginRight;
    }

    public MarginImageSpan(Drawable drawable, int align, int spanMarginLeft, int spanMarginRight, int offsetY) {
        this(drawable, align, spanMarginLeft, spanMarginRight);
        this.mOffsetY = offsetY;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
        // With no margins, the parent's width is returned unchanged.
        if (mSpanMarginLeft == 0 && mSpanMarginRight == 0) {
            return super.getSize(paint, text, start, end, fontMetrics);
        }

        // Still called for whatever it does to fontMetrics. Its returned width is dropped and
        // rebuilt from the drawable: 40px wide with margins 8 and 4 gives 52.
        super.getSize(paint, text, start, end, fontMetrics);

        return getDrawable().getIntrinsicWidth() + mSpanMarginLeft + mSpanMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Save and restore keep the vertical offset from shifting text drawn after this span.
        canvas.save();
        canvas.translate(0, mOffsetY);
        // Only x moves by the left margin. top, y and bottom stay as given because the vertical
        // shift is applied through the canvas.
        super.draw(canvas, text, start, end, x + mSpanMarginLeft, top, y, bottom, paint);
        canvas.restore();
    }
}
