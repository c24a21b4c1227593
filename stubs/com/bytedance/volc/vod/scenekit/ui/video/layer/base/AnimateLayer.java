// Stand-in for the Volcengine scene kit's animated layer, which can't be had here: shows with a fade in
// and, if asked, goes away again after a few seconds; animateDismiss fades out, then dismisses.
package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public abstract class AnimateLayer extends BaseLayer {
    public static final long ANIMATE_DURATION = 300;
    public static final long AUTO_DISMISS_DELAY = 4000;

    private Animator mAnimator;
    private Animator.AnimatorListener mAnimateDismissListener;
    private final Runnable mAutoDismiss = this::animateDismiss;

    public void setAnimateDismissListener(Animator.AnimatorListener listener) {
        mAnimateDismissListener = listener;
    }

    public void animateShow(boolean autoDismiss) {
        cancelAnimation();
        boolean wasShowing = isShowing();
        show();
        View view = getView();
        if (view == null) return;
        view.removeCallbacks(mAutoDismiss);
        if (!wasShowing) {
            view.setAlpha(0f);
            mAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(ANIMATE_DURATION);
            mAnimator.start();
        } else {
            view.setAlpha(1f);
        }
        if (autoDismiss) {
            view.postDelayed(mAutoDismiss, AUTO_DISMISS_DELAY);
        }
    }

    public void animateDismiss() {
        View view = getView();
        if (view == null || !isShowing()) return;
        cancelAnimation();
        view.removeCallbacks(mAutoDismiss);
        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f).setDuration(ANIMATE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) return;
                dismiss();
                view.setAlpha(1f);
                if (mAnimateDismissListener != null) {
                    mAnimateDismissListener.onAnimationEnd(animation);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            Animator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    @Override
    public void dismiss() {
        View view = getView();
        if (view != null) {
            view.removeCallbacks(mAutoDismiss);
        }
        super.dismiss();
    }
}
