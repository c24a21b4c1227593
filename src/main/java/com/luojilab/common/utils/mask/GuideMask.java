package com.luojilab.common.utils.mask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One step of a newbie guide: a dim layer over the whole window with a rounded hole (the fence)
 * around the target view, and the step's layout just above the target. The layer takes every
 * touch; only the close button (and the optional other button) of the layout answer.
 */
public class GuideMask {

    /**
     * Told when the step's close or other button is tapped; the mask is already removed then.
     */
    public interface OnMaskClickListener {
        void onClose(GuideMask mask);

        void onOther(GuideMask mask);
    }

    private final Activity activity;
    private final View targetView;
    private final int bgColor;
    private final int maskLayout;
    private final int maskCloseId;
    private final int maskOtherId;
    private final int[] fencePadding;
    private final int fenceRadius;
    private MaskView maskView;
    private OnMaskClickListener listener;

    private GuideMask(Builder builder) {
        activity = builder.activity;
        targetView = builder.targetView;
        bgColor = builder.bgColor;
        maskLayout = builder.maskLayout;
        maskCloseId = builder.maskCloseId;
        maskOtherId = builder.maskOtherId;
        fencePadding = builder.fencePadding;
        fenceRadius = builder.fenceRadius;
    }

    void setOnMaskClickListener(OnMaskClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return maskView != null && maskView.getParent() != null;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        View content = LayoutInflater.from(activity).inflate(maskLayout, maskView, false);
        maskView.addView(content);
        View close = content.findViewById(maskCloseId);
        if (close != null) {
            close.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClose(this);
                }
            });
        }
        View other = maskOtherId == 0 ? null : content.findViewById(maskOtherId);
        if (other != null) {
            other.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onOther(this);
                }
            });
        }
        decor.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * The layer: paints bgColor everywhere except the fence, and keeps the step's layout with its
     * bottom at the fence's top (or at the bottom of the window when there is no target).
     */
    private class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF fence = new RectF();
        private final Path path = new Path();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(bgColor);
        }

        private boolean computeFence() {
            if (targetView == null || targetView.getWidth() == 0) {
                return false;
            }
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationInWindow(target);
            getLocationInWindow(self);
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            fence.set(left - dp(fencePadding[0]), top - dp(fencePadding[1]),
                    left + targetView.getWidth() + dp(fencePadding[2]),
                    top + targetView.getHeight() + dp(fencePadding[3]));
            return true;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            float limit = computeFence() ? fence.top : getHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setTranslationY(limit - child.getHeight() - child.getTop());
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (computeFence()) {
                float radius = Math.min(dp(fenceRadius), Math.min(fence.width(), fence.height()) / 2);
                path.addRoundRect(fence, radius, radius, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {
        private Activity activity;
        private View targetView;
        private int bgColor = Color.parseColor("#99000000");
        private int maskLayout;
        private int maskCloseId;
        private int maskOtherId;
        private int[] fencePadding = new int[4];
        private int fenceRadius;

        public Builder(Context context) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }

        public Builder setMaskActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setMaskLayout(int maskLayout) {
            this.maskLayout = maskLayout;
            return this;
        }

        public Builder setMaskCloseId(int maskCloseId) {
            this.maskCloseId = maskCloseId;
            return this;
        }

        public Builder setMaskOtherId(int maskOtherId) {
            this.maskOtherId = maskOtherId;
            return this;
        }

        /**
         * Space in dp between the target and the edge of the hole, left, top, right, bottom.
         */
        public Builder setFencePadding(int left, int top, int right, int bottom) {
            this.fencePadding = new int[]{left, top, right, bottom};
            return this;
        }

        /**
         * Corner radius of the hole in dp; at most half its shorter side.
         */
        public Builder setFenceRadius(int fenceRadius) {
            this.fenceRadius = fenceRadius;
            return this;
        }

        public GuideMask build() {
            return new GuideMask(this);
        }
    }
}
