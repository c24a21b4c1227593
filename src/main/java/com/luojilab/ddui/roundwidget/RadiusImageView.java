package com.luojilab.ddui.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.luojilab.ddui.R;

/**
 * Image view clipped to rounded corners (dd_corner_radius), or to a circle (dd_is_circle), with an
 * optional border.
 */
public class RadiusImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCornerRadius;
    private boolean mIsCircle;
    private int mBorderWidth;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView, defStyleAttr, 0);
        mCornerRadius = a.getDimensionPixelSize(R.styleable.RadiusImageView_dd_corner_radius, 0);
        mIsCircle = a.getBoolean(R.styleable.RadiusImageView_dd_is_circle, false);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.RadiusImageView_dd_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.RadiusImageView_dd_border_color, 0));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        float radius = mIsCircle ? Math.min(w, h) / 2f : mCornerRadius;
        if (radius <= 0) {
            super.onDraw(canvas);
        } else {
            mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mBorderWidth > 0) {
            float half = mBorderWidth / 2f;
            mRect.inset(half, half);
            float r = Math.max(0, radius - half);
            canvas.drawRoundRect(mRect, r, r, mBorderPaint);
        }
    }
}
