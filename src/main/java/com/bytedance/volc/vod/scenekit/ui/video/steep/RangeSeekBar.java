package com.bytedance.volc.vod.scenekit.ui.video.steep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A stepped seek bar with one thumb over a range (the speed indexes 0..n-1): a drawable marks each
 * step, the thumb shows its own drawable, and a drag ends on the nearest step, which is then reported
 * through OnRangeChangedListener.onSwipeToEnd.
 */
public class RangeSeekBar extends View {

    /**
     * The thumb: only its drawable is set from outside.
     */
    public class SeekBar {
        private Drawable thumb;

        public void setThumbDrawableId(int drawableId) {
            thumb = drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId);
            invalidate();
        }

        public Drawable getThumbDrawable() {
            return thumb;
        }
    }

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBar mLeftSeekBar = new SeekBar();
    private final List<Drawable> mSteps = new ArrayList<>();
    private float mMin = 0;
    private float mMax = 100;
    private float mProgress;
    private DecimalFormat mIndicatorFormat = new DecimalFormat("0");
    private OnRangeChangedListener mListener;
    private final int mThumbSize;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#66FFFFFF"));
        mTrackPaint.setStrokeWidth(SpeedUtils.dp2px(context, 2));
        mThumbSize = SpeedUtils.dp2px(context, 28);
    }

    /**
     * Vertical bars run from the bottom (min) to the top (max).
     */
    protected boolean isVertical() {
        return false;
    }

    public void setStepsDrawable(List<Integer> drawableIds) {
        mSteps.clear();
        if (drawableIds != null) {
            for (Integer id : drawableIds) {
                mSteps.add(id == null ? null : ContextCompat.getDrawable(getContext(), id));
            }
        }
        invalidate();
    }

    public void setRange(float min, float max) {
        mMin = min;
        mMax = Math.max(min, max);
        setProgress(mProgress);
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        mIndicatorFormat = new DecimalFormat(pattern);
    }

    public String getIndicatorText() {
        return mIndicatorFormat.format(mProgress);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public void setProgress(float value) {
        mProgress = Math.max(mMin, Math.min(mMax, value));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    private float length() {
        return (isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight()) - mThumbSize;
    }

    /**
     * The point on the track (x of a horizontal bar, y of a vertical one) of a value.
     */
    private float pointOf(float value) {
        float fraction = mMax == mMin ? 0 : (value - mMin) / (mMax - mMin);
        if (isVertical()) {
            return getHeight() - getPaddingBottom() - mThumbSize / 2f - fraction * length();
        }
        return getPaddingLeft() + mThumbSize / 2f + fraction * length();
    }

    private float valueAt(MotionEvent event) {
        float len = Math.max(1, length());
        float fraction = isVertical()
                ? (getHeight() - getPaddingBottom() - mThumbSize / 2f - event.getY()) / len
                : (event.getX() - getPaddingLeft() - mThumbSize / 2f) / len;
        fraction = Math.max(0, Math.min(1, fraction));
        return mMin + fraction * (mMax - mMin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                setProgress(valueAt(event));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(valueAt(event));
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(Math.round(valueAt(event)));
                if (mListener != null) {
                    mListener.onSwipeToEnd(this, mProgress, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setProgress(Math.round(mProgress));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = isVertical() ? getWidth() / 2f : getHeight() / 2f;
        float start = pointOf(mMin);
        float end = pointOf(mMax);
        if (isVertical()) {
            canvas.drawLine(center, start, center, end, mTrackPaint);
        } else {
            canvas.drawLine(start, center, end, center, mTrackPaint);
        }
        int count = mSteps.size();
        for (int i = 0; i < count; i++) {
            Drawable step = mSteps.get(i);
            if (step == null) continue;
            float value = count == 1 ? mMin : mMin + i * (mMax - mMin) / (count - 1);
            drawAt(canvas, step, pointOf(value), center, mThumbSize / 2);
        }
        Drawable thumb = mLeftSeekBar.getThumbDrawable();
        if (thumb != null) {
            drawAt(canvas, thumb, pointOf(mProgress), center, mThumbSize);
        }
    }

    private void drawAt(Canvas canvas, Drawable drawable, float along, float across, int size) {
        int half = size / 2;
        int a = Math.round(along);
        int c = Math.round(across);
        if (isVertical()) {
            drawable.setBounds(c - half, a - half, c + half, a + half);
        } else {
            drawable.setBounds(a - half, c - half, a + half, c + half);
        }
        drawable.draw(canvas);
    }
}
