/*
 * Shows a like animation. Each addFavor call picks a random registered image and adds it
 * bottom-centred, then grows and fades it in while raising it half the free height. When that
 * entry phase ends, a second phase shrinks and fades it along a curve from mEvaluatorRecord toward
 * the top, finishing with the inherited end listener.
 */
package com.luojilab.common.widgt.like;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.luojilab.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DDLiveLikeView extends AnimationLayout {
    /**
     * Drawable ids for addFavor; duplicates are kept, so an id added twice is twice as likely to
     * be picked.
     */
    private final List<Integer> mLikeRes;
    private int mEnterDuration;
    private int mExitDuration = 800;
    private int mCurveDuration;

    public DDLiveLikeView(Context context) {
        this(context, null);
    }

    public DDLiveLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypedArray(attrs);
        mLikeRes = new ArrayList<>();
    }

    private void initTypedArray(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DDLiveLikeView);
        // Durations in milliseconds default to 1500 for entry and 4500 for the curve and fade-out
        // phase.
        mEnterDuration = typedArray.getInteger(R.styleable.DDLiveLikeView_enter_duration, 1500);
        mCurveDuration = typedArray.getInteger(R.styleable.DDLiveLikeView_curve_duration, 4500);
        typedArray.recycle();
    }

    @Override
    public void addLikeImage(int resId) {
        // The int boxes into the varargs overload, which wraps it in a list before appending.
        addLikeImages(resId);
    }

    @Override
    public void addLikeImages(Integer... resId) {
        addLikeImages(Arrays.asList(resId));
    }

    @Override
    public void addLikeImages(List<Integer> resId) {
        mLikeRes.addAll(resId);
    }

    @Override
    public void addFavor() {
        // With no image registered the call fails with NullPointerException before any view is
        // created.
        if (mLikeRes.isEmpty()){
            throw new NullPointerException("Missing resource file\uff01");
        }
        // Randomly select a picture
        int drawableId = Math.abs(mLikeRes.get(mRandom.nextInt(mLikeRes.size())));
        FrameLayout.LayoutParams lp = createLayoutParams(drawableId);
        AppCompatImageView imageView = new AppCompatImageView(getContext());
        imageView.setImageResource(drawableId);
        start(imageView,lp);
    }


    private FrameLayout.LayoutParams createLayoutParams(int drawableId) {
        // Size is read from mPicWidth and mPicHeight after getPictureInfo runs for the chosen
        // drawable.
        getPictureInfo(drawableId);
        return new FrameLayout.LayoutParams((int) mPicWidth, (int) mPicHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void start(final View target, FrameLayout.LayoutParams lp) {

        AnimatorSet enterAnimator = generateEnterAnimation(target);
        ValueAnimator translateAnimator = generateTranslateAnimation(target);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateAnimator, enterAnimator);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The curve phase needs mEvaluatorRecord, so when it is null the view stays where
                // the entry phase left it.
                if (mEvaluatorRecord == null) {
                    return;
                }
                AnimatorSet finalSet = new AnimatorSet();
                finalSet.playTogether(
                        generateExitAnimation(target),
                        generateCurveAnimation(target));
                finalSet.addListener(new AnimationEndListener(target, finalSet));
                finalSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
        super.addView(target,lp);
    }


    /**
     * Animation initialization
     */
    private AnimatorSet generateEnterAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        // Alpha and both scales pass 0.1, 0.6 and 1 linearly, reaching full size and opacity as
        // entry ends.
        set.playTogether(
                ObjectAnimator.ofFloat(view, ALPHA, 0.1f, 0.6f, 1f),
                ObjectAnimator.ofFloat(view, SCALE_X, 0.1f, 0.6f, 1f),
                ObjectAnimator.ofFloat(view, SCALE_Y, 0.1f, 0.6f, 1f));
        set.setDuration(mEnterDuration);
        set.setInterpolator(new LinearInterpolator());
        return set.setDuration(mEnterDuration);
    }

    private AnimatorSet generateExitAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        // Opacity and scale fall from 1 to 0.2 across the whole curve duration, so the image fades
        // while travelling.
        set.playTogether(
                ObjectAnimator.ofFloat(view, ALPHA, 1f, 0.6f, 0.2f),
                ObjectAnimator.ofFloat(view, SCALE_X, 1f, 0.6f, 0.2f),
                ObjectAnimator.ofFloat(view, SCALE_Y, 1f, 0.6f, 0.2f));
        set.setInterpolator(new LinearInterpolator());
        return set.setDuration(mCurveDuration);
    }

    private ValueAnimator generateTranslateAnimation(final View child) {
        // Centred horizontally: a view 1080 wide with a 120-wide picture gives x = (1080 - 120) /
        // 2 = 480.
        child.setX((mViewWidth - mPicWidth) / 2);
        // For a view 1000 high and a 100-high picture, y rises from 900 to 450 during entry.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mViewHeight - mPicHeight, (mViewHeight - mPicHeight) / 2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                child.setY(t);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        return valueAnimator.setDuration(mEnterDuration);
    }

    private ValueAnimator generateCurveAnimation(final View child) {
        PointF startPointF = new PointF(child.getX(), child.getY());
        // The path ends at the top edge (y 0), shifted sideways by 0 to 29 pixels in a random
        // direction.
        PointF endPointF = new PointF(child.getX() + (mRandom.nextBoolean() ? 1 : -1) * mRandom.nextInt(30), 0);
        PointF pointF1 = getTogglePoint(1);
        PointF pointF2 = getTogglePoint(2);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(mEvaluatorRecord.getCurrentPath(pointF1, pointF2), startPointF, endPointF);
        valueAnimator.addUpdateListener(new AnimationLayout.CurveUpdateLister(child));
        valueAnimator.setInterpolator(new LinearInterpolator());
        return valueAnimator.setDuration(mCurveDuration);
    }

    private PointF getTogglePoint(int i) {
        PointF pointF = new PointF();
        // Both nextInt bounds must be positive or IllegalArgumentException is thrown, so the view
        // needs width above 100 and height of at least 102.
        pointF.x = mRandom.nextInt(mViewWidth - 100);
        // Dividing by i lifts the second point: with height 800 the bound is 350, so point 2 stays
        // below 175.
        pointF.y = (float) mRandom.nextInt((mViewHeight / 2) - 50) / i;
        return pointF;
    }
}
