/*
 * Slides a holder view horizontally in from, or out to, the right edge of its parent over 200 ms
 * by setting its X. Each instance keeps one animator and a busy flag, so a call made while a slide
 * is running is ignored rather than queued.
 */
package com.luojilab.video.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.luojilab.video.callback.SimpleViewAnimatorListener;

public class VideoAnimUtils {
  private float holderWidth = 0;
  private float screenWidth = 0;
  private boolean holderAnimating = false;
  private ValueAnimator holderAnimator = null;

  public VideoAnimUtils(Context context) {
    // The holder is 160 dp wide in pixels, and it slides by exactly this distance.
    holderWidth = VideoUtil.dip2px(context, 160.0f);
  }

  public void animHolder(final View view, final boolean show, final SimpleViewAnimatorListener listener) {
    if (holderAnimating) {
      return;
    }
    // Reads the parent's width on each call, so the parent must be a laid-out ViewGroup. Example:
    // parent 1080 px, holder 480 px; show goes 1080→600, hide goes 600→1080.
    screenWidth = ((ViewGroup) view.getParent()).getWidth() * 1.0f;
    float start = show ? screenWidth : (screenWidth - holderWidth);
    float end = show ? (screenWidth - holderWidth) : screenWidth;
    if (holderAnimator != null) {
      holderAnimator.cancel();
    }
    holderAnimator = ValueAnimator.ofFloat(start, end);
    holderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.setX(value);
      }
    });
    holderAnimator.addListener(new SimpleViewAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        holderAnimating = false;
        if (listener != null) {
          // The caller's listener gets null instead of the animator.
          listener.onAnimationEnd(null);
        }
      }
    });
    holderAnimator.setDuration(200);
    holderAnimator.start();
    holderAnimating = true;
  }
}
