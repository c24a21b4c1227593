/*
 * Static entry and exit animations for views on the live page; each method builds an
 * ObjectAnimator on one view property and starts it at once. Entry methods make the view visible
 * before animating so the motion is seen. The hide method fades first and sets GONE only when the
 * fade has ended.
 */
package com.luojilab.bschool.utils.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.luojilab.video.callback.SimpleViewAnimatorListener;

public class LiveAnmiatorHelper {
    /**
     * 新产品展示View - 右下角入场动画
     *
     * @param view
     *            需要展示的View
     */
    public static void newProductShowAnim(View view) {
        view.setVisibility(View.VISIBLE);
        // Slides the view left from 300 px to the right of its layout position back to its resting
        // place, using the animator's default duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 300, 0);
        animator.start();
    }

    /**
     * 回答展示View - 直播页中部入场动画
     *
     * @param view
     *            需要展示的View
     */
    public static void answeringShowAnim(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

    /**
     * 回答隐藏View - 直播页中部退场动画
     *
     * @param view
     *            需要隐藏的View
     */
    public static void answeringHideAnim(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(animator);
        // The view leaves the layout only after the fade completes, so the fade-out stays visible;
        // the null check guards a null view passed in.
        animatorSet.addListener(new SimpleViewAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * 点赞态 View- 直播页中部缩放入动画
     *
     * @param view
     *            需要显示的View
     */
    public static void voteScaleAnim(View view) {
        view.setVisibility(View.VISIBLE);
        // Seven evenly spaced keyframes over 500 ms grow both axes to 1.22 at the midpoint and
        // shrink back to 1.0, giving a single pulse.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX", 1.0f,
                1.12f, 1.18f, 1.22f, 1.18f, 1.12f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "ScaleY", 1.0f,
                1.12f, 1.18f, 1.22f, 1.18f, 1.12f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }
}
