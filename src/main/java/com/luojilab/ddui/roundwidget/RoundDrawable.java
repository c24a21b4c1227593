package com.luojilab.ddui.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.luojilab.ddui.R;

/**
 * Rounded rectangle background with a fill and an optional border, both as colour state lists.
 * With radius-adjust-bounds on, the corner radius follows the bounds: half the shorter side, so
 * the shape becomes a pill.
 */
public class RoundDrawable extends GradientDrawable {

    private boolean mRadiusAdjustBounds = false;
    private ColorStateList mFillColors;
    private int mStrokeWidth = 0;
    private ColorStateList mStrokeColors;

    public void setBgData(ColorStateList colors) {
        mFillColors = colors;
        super.setColor(colors);
    }

    public void setStrokeData(int width, ColorStateList colors) {
        mStrokeWidth = width;
        mStrokeColors = colors;
        super.setStroke(width, colors);
    }

    public void setIsRadiusAdjustBounds(boolean isRadiusAdjustBounds) {
        mRadiusAdjustBounds = isRadiusAdjustBounds;
        if (isRadiusAdjustBounds) {
            applyBoundsRadius(getBounds());
        }
    }

    @Override
    public void setColor(int argb) {
        mFillColors = ColorStateList.valueOf(argb);
        super.setColor(argb);
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        if (mRadiusAdjustBounds) {
            applyBoundsRadius(r);
        }
    }

    private void applyBoundsRadius(Rect r) {
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }

    @Override
    public boolean isStateful() {
        return (mFillColors != null && mFillColors.isStateful())
                || (mStrokeColors != null && mStrokeColors.isStateful())
                || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        if (mFillColors != null) {
            super.setColor(mFillColors.getColorForState(stateSet, mFillColors.getDefaultColor()));
            changed = true;
        }
        if (mStrokeColors != null) {
            super.setStroke(mStrokeWidth, mStrokeColors.getColorForState(stateSet, mStrokeColors.getDefaultColor()));
            changed = true;
        }
        return changed;
    }

    /**
     * Builds the drawable from the dd_* attributes of a Round* view. A single radius applies to all
     * corners unless corner radii are given; dd_isRadiusAdjustBounds overrides both.
     */
    public static RoundDrawable fromAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DDRoundWidget, defStyleAttr, 0);
        ColorStateList bgColors = a.getColorStateList(R.styleable.DDRoundWidget_dd_backgroundColor);
        ColorStateList borderColors = a.getColorStateList(R.styleable.DDRoundWidget_dd_borderColor);
        int borderWidth = a.getDimensionPixelSize(R.styleable.DDRoundWidget_dd_borderWidth, 0);
        int radius = a.getDimensionPixelSize(R.styleable.DDRoundWidget_dd_radius, 0);
        int topLeft = a.getDimensionPixelSize(R.styleable.DDRoundWidget_dd_radiusTopLeft, 0);
        int topRight = a.getDimensionPixelSize(R.styleable.DDRoundWidget_dd_radiusTopRight, 0);
        int bottomLeft = a.getDimensionPixelSize(R.styleable.DDRoundWidget_dd_radiusBottomLeft, 0);
        int bottomRight = a.getDimensionPixelSize(R.styleable.DDRoundWidget_dd_radiusBottomRight, 0);
        boolean hasCorners = topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0;
        boolean adjustBounds = a.getBoolean(R.styleable.DDRoundWidget_dd_isRadiusAdjustBounds, false);
        a.recycle();

        RoundDrawable bg = new RoundDrawable();
        bg.setBgData(bgColors != null ? bgColors : ColorStateList.valueOf(0));
        if (borderWidth > 0 && borderColors != null) {
            bg.setStrokeData(borderWidth, borderColors);
        }
        bg.setIsRadiusAdjustBounds(adjustBounds);
        if (!adjustBounds) {
            if (hasCorners) {
                bg.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                        bottomRight, bottomRight, bottomLeft, bottomLeft});
            } else {
                bg.setCornerRadius(radius);
            }
        }
        return bg;
    }
}
