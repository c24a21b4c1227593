package com.luojilab.common.widgt.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * Base of the like animation layouts: keeps its own size and that of the picture being animated,
 * a random source and the curve evaluators, and removes each animated view when its animation ends.
 */
public abstract class AnimationLayout extends FrameLayout implements IAnimationLayout {

    protected final Random mRandom = new Random();
    protected int mViewWidth;
    protected int mViewHeight;
    protected float mPicWidth;
    protected float mPicHeight;
    protected EvaluatorRecord mEvaluatorRecord = new EvaluatorRecord();

    public AnimationLayout(Context context) {
        this(context, null);
    }

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Reads the picture's intrinsic size into mPicWidth and mPicHeight.
     */
    protected void getPictureInfo(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable == null) {
            mPicWidth = 0;
            mPicHeight = 0;
            return;
        }
        mPicWidth = drawable.getIntrinsicWidth();
        mPicHeight = drawable.getIntrinsicHeight();
    }

    /**
     * Moves the view along the animated point.
     */
    public static class CurveUpdateLister implements ValueAnimator.AnimatorUpdateListener {
        private final View mTarget;

        public CurveUpdateLister(View target) {
            mTarget = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            mTarget.setX(pointF.x);
            mTarget.setY(pointF.y);
        }
    }

    /**
     * Takes the animated view out of the layout once its last animation ends.
     */
    public class AnimationEndListener extends AnimatorListenerAdapter {
        private final View mTarget;
        private final AnimatorSet mAnimator;

        public AnimationEndListener(View target, AnimatorSet animator) {
            mTarget = target;
            mAnimator = animator;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(mTarget);
            mAnimator.removeAllListeners();
        }
    }
}
