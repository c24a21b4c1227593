/*
 * Shows a view as a system overlay through WindowManager, wrapping the bound IFloatView in a
 * FrameLayout that also handles dragging. A Builder creates the window and binds the view, which
 * is required; it also sets size, gravity, location and draggability on one shared LayoutParams.
 * show() attaches the layout on its first call and re-applies LayoutParams on each call. Moves
 * from the update methods, animTo and drags change LayoutParams x/y, while scrollSetVisibility
 * slides the content inside the window. toBackground shrinks the window to 1x1 and makes it
 * transparent instead of removing it; destroy removes it.
 */
package com.luojilab.video.window;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.luojilab.video.callback.SimpleViewAnimatorListener;

public class FloatWindow implements IFloatWindow {
  private static final String TAG = "FloatWindow";
  /**
   * Pixel size the window shrinks to in the background; isWindowShown treats a side at or below
   * this as hidden.
   */
  private static final int MIN_HIDDEN_SIZE = 1;
  private static final int ANIM_DURATION = 200;
  private Context mContext;
  private WindowManager mWindowManager;
  private WindowManager.LayoutParams mLayoutParams;
  private IFloatView mFloatView;
  private FrameLayout mTouchLayout;
  /**
   * The builder's size is kept apart from LayoutParams because toBackground overwrites
   * LayoutParams. toForeground restores from here, and the slide uses the height as its hidden
   * offset.
   */
  private int mFloatViewWidth;
  private int mFloatViewHeight;
  private ObjectAnimator mUpdateYAnimator;
  /**
   * Set by the first show() and cleared by destroy(); removeView runs only while this is set.
   */
  private boolean mViewAttachedToWindow = false;
  private ObjectAnimator mShowHiddenAnimator;
  /**
   * Target for ObjectAnimator by property name; the update listeners take the animated value
   * themselves and write it to the window or the layout.
   */
  private AnimValueObject mAnimValueObject = new AnimValueObject();
  /**
   * These flags make a repeated request in the same direction a no-op while it runs; a request in
   * the other direction cancels and replaces the running one.
   */
  private boolean mHiddenAniming = false;
  private boolean mShowAniming = false;
  private boolean mDraggable = false;

  /**
   * ObjectAnimator finds setX/setY by the property names "x" and "y", so renaming them breaks the
   * animations.
   */
  private class AnimValueObject {
    public int x;
    public int y;

    public int getY() {
      return y;
    }

    public void setY(int y) {
      this.y = y;
    }

    public int getX() {
      return x;
    }

    public void setX(int x) {
      this.x = x;
    }
  }

  /**
   * Private, so instances come only from Builder. LEFT|BOTTOM gravity makes x count from the left
   * edge and y upward from the bottom edge. FLAG_NOT_FOCUSABLE lets key input go to the window
   * below.
   */
  private FloatWindow(Context context) {
    mContext = context;
    mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    mLayoutParams = new WindowManager.LayoutParams();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    mLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
    mLayoutParams.format = PixelFormat.RGBA_8888;
    mLayoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    mTouchLayout = new FrameLayout(context) {
      private float lastX;
      private float lastY;
      private float startX;
      private float startY;
      private long startTime;

      @Override
      public boolean dispatchTouchEvent(MotionEvent event) {
        // A window that is not draggable passes every event through unchanged.
        if (!mDraggable) {
          return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            lastX = event.getRawX();
            lastY = event.getRawY();
            startX = lastX;
            startY = lastY;
            startTime = System.currentTimeMillis();
            return super.dispatchTouchEvent(event);
          }
          case MotionEvent.ACTION_MOVE: {
            float dx = event.getRawX() - lastX;
            float dy = event.getRawY() - lastY;
            // Uses deltas in raw screen coordinates. x adds dx, but y subtracts dy because y
            // counts up from the bottom. Example: y=300 and the finger moves 20 px down, so y
            // becomes 280.
            int lastBottom = (int) (FloatWindow.this.mLayoutParams.x + dx);
            int lastTop = (int) (FloatWindow.this.mLayoutParams.y - dy);
            updateXY(lastBottom, lastTop);
            // The last point is updated after each move, so the next delta is measured from here
            // and not from the press point.
            lastX = event.getRawX();
            lastY = event.getRawY();
            return super.dispatchTouchEvent(event);
          }
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL: {
            float endX = Math.abs(event.getRawX() - startX);
            float endY = Math.abs(event.getRawY() - startY);
            long durationTime = System.currentTimeMillis() - startTime;
            // A touch that moves under 2 px on both axes and ends within 500 ms counts as a tap
            // and reaches the content. Any other release returns false and reaches the content
            // only as a cancel, so a drag never ends in a click.
            if (endX < 2 && endY < 2 && durationTime < 500) {
              return super.dispatchTouchEvent(event);
            }
            // The cancel goes out on a copy, so the caller's event keeps its action; the copy is
            // recycled afterwards.
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            return false;
          }
          default:
            return super.dispatchTouchEvent(event);
        }
      }
    };
  }

  private void setView(IFloatView floatView) {
    try {
      // mFloatView is assigned before addView, so build() accepts the window even when addView
      // throws and the exception is only printed.
      mFloatView = floatView;
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      mTouchLayout.addView(floatView.getView(), layoutParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The size is also stored separately so that toForeground can restore it after toBackground.
   */
  private void setSize(int width, int height) {
    mFloatViewWidth = width;
    mFloatViewHeight = height;
    mLayoutParams.width = width;
    mLayoutParams.height = height;
  }

  private void setGravity(int gravity) {
    mLayoutParams.gravity = gravity;
  }

  private void setLocation(int x, int y) {
    mLayoutParams.x = x;
    mLayoutParams.y = y;
  }

  private void setmDraggable(boolean mDraggable) {
    this.mDraggable = mDraggable;
  }

  public static class Builder {
    private FloatWindow mFloatWindow;

    public Builder(Context context) {
      mFloatWindow = new FloatWindow(context);
    }

    public Builder bindView(IFloatView floatView) {
      mFloatWindow.setView(floatView);
      return this;
    }

    public Builder setDragable(boolean isDragable) {
      mFloatWindow.setmDraggable(isDragable);
      return this;
    }

    public Builder setSize(int width, int height) {
      mFloatWindow.setSize(width, height);
      return this;
    }

    public Builder setGravity(int gravity) {
      mFloatWindow.setGravity(gravity);
      return this;
    }

    public Builder setLocation(int x, int y) {
      mFloatWindow.setLocation(x, y);
      return this;
    }

    /**
     * Does not attach anything; the window first appears on show().
     */
    public FloatWindow build() {
      if (mFloatWindow.mFloatView == null) {
        throw new RuntimeException("You must invoke bindView method!!!");
      }
      return mFloatWindow;
    }
  }

  @Override
  public boolean isWindowCreated() {
    return mViewAttachedToWindow;
  }

  @Override
  public boolean isWindowShown() {
    // Reports false after toBackground even though the window is still attached. A hide from
    // scrollSetVisibility does not change the result.
    return mLayoutParams.width > MIN_HIDDEN_SIZE
        && mLayoutParams.height > MIN_HIDDEN_SIZE
        && mTouchLayout.getAlpha() > 0.0f;
  }

  @Override
  public int getViewVisibility() {
    return mTouchLayout.getVisibility();
  }

  @Override
  public void show() {
    if (mFloatView == null) {
      Log.e(TAG, "show but floatView is null!");
      return;
    }
    Log.d(TAG, "show");
    if (!mViewAttachedToWindow) {
      mWindowManager.addView(mTouchLayout, mLayoutParams);
      mViewAttachedToWindow = true;
    }

    // Runs on every call, including right after the first addView, so later changes to
    // LayoutParams take effect.
    mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
    mTouchLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
  }

  @Override
  public void destroy() {
    Log.d(TAG, "destroy");
    if (mShowHiddenAnimator != null) {
      mShowHiddenAnimator.cancel();
      mShowHiddenAnimator = null;
    }

    // removeAllViews detaches the bound view from the touch layout. After this, mFloatView is
    // null, so show() called from an animTo update that is still running logs an error and returns
    // instead of re-attaching.
    if (mWindowManager != null && mTouchLayout != null) {
      mTouchLayout.removeAllViews();
      if (mViewAttachedToWindow) {
        mWindowManager.removeView(mTouchLayout);
      }
      mFloatView = null;
      mViewAttachedToWindow = false;
    }
  }

  @Override
  public void updateX(int x) {
    Log.d(TAG, "updateX x=" + x);
    mLayoutParams.x = x;
    mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
  }

  @Override
  public void updateY(int y) {
    Log.d(TAG, "updateY y=" + y);
    mLayoutParams.y = y;
    mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
  }

  @Override
  public void updateXY(int x, int y) {
    Log.d(TAG, "updateXY x=" + x + " y=" + y);
    mLayoutParams.x = x;
    mLayoutParams.y = y;
    mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
  }

  @Override
  public void animTo(final int tox, final int toy) {
    Log.d(TAG, "animTo x=" + tox + " y=" + toy + " mViewAttachedToWindow=" + mViewAttachedToWindow);
    // Starts from the current LayoutParams position, so a new call picks up where a cancelled one
    // stopped. Only one axis moves, and the other target is ignored. A tie goes to y. Example:
    // from (0,200) to (0,500) animates y 200→500.
    if (null != mUpdateYAnimator) {
      mUpdateYAnimator.cancel();
    }
    // animate along the axis with the larger distance
    final boolean animX = Math.abs(tox - mLayoutParams.x) > Math.abs(toy - mLayoutParams.y);
    if (animX) {
      mUpdateYAnimator = ObjectAnimator.ofInt(mAnimValueObject, "x", mLayoutParams.x, tox);
    } else {
      mUpdateYAnimator = ObjectAnimator.ofInt(mAnimValueObject, "y", mLayoutParams.y, toy);
    }
    mUpdateYAnimator.setDuration(ANIM_DURATION);
    mUpdateYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        if (animX) {
          mLayoutParams.x = value;
        } else {
          mLayoutParams.y = value;
        }
        // If the window is not attached yet, the first frame attaches it through show().
        if (!mViewAttachedToWindow) {
          show();
        } else {
          mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
        }
      }
    });
    mUpdateYAnimator.start();
  }

  @Override
  public void scrollSetVisibility(final boolean show, final Animator.AnimatorListener listener) {
    if (show && mShowAniming || !show && mHiddenAniming) {
      return;
    }

    final int fromy = show ? mFloatViewHeight : 0;
    final int toy = show ? 0 : mFloatViewHeight;
    // Returns early if the content is already at the target; the listener is then never called.
    if (toy == mTouchLayout.getY()) {
      return;
    }
    if (show) {
      // Made visible before sliding in, since a finished hide leaves it GONE.
      mTouchLayout.setVisibility(View.VISIBLE);
      mShowAniming = true;
      mHiddenAniming = false;
    } else {
      mShowAniming = false;
      mHiddenAniming = true;
    }

    Log.d(TAG, "show=" + show + " fromY=" + fromy + " toY=" + toy);
    if (null != mShowHiddenAnimator) {
      // Listeners are removed before cancel because cancel runs onAnimationEnd, which would clear
      // the flags that were just set.
      mShowHiddenAnimator.removeAllListeners();
      mShowHiddenAnimator.cancel();
    }
    mShowHiddenAnimator = ObjectAnimator.ofInt(mAnimValueObject, "y", fromy, toy);
    mShowHiddenAnimator.setDuration(ANIM_DURATION);
    mShowHiddenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        final int fy = (int) animation.getAnimatedValue();
        mTouchLayout.setY(fy);
      }
    });
    mShowHiddenAnimator.addListener(new SimpleViewAnimatorListener() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (!show) {
          mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
          mTouchLayout.setVisibility(View.GONE);
        }
        mShowAniming = false;
        mHiddenAniming = false;
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // The listener must be non-null, and only its start event is forwarded.
        listener.onAnimationStart(animation);
      }
    });
    mShowHiddenAnimator.start();
  }

  @Override
  public void toBackground() {
    Log.d(TAG, "toBackground");
    if (mTouchLayout != null) {
      // Keeps the window attached but 1x1 and transparent, so position and content survive; it
      // needs an attached window, as the update methods do.
      mLayoutParams.width = MIN_HIDDEN_SIZE;
      mLayoutParams.height = MIN_HIDDEN_SIZE;
      mTouchLayout.setAlpha(0.0f);
      mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
    }
  }

  @Override
  public void toForeground() {
    Log.d(TAG, "toForeground");
    if (mTouchLayout != null) {
      mLayoutParams.width = mFloatViewWidth;
      mLayoutParams.height = mFloatViewHeight;
      mTouchLayout.setAlpha(1.0f);
      mWindowManager.updateViewLayout(mTouchLayout, mLayoutParams);
    }
  }
}
