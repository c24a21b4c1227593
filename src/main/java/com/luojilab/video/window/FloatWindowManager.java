/*
 * Process-wide singleton that holds the current float window and two flags persisted in the
 * "_video" SharedPreferences. Calls that act on the window do nothing when no window is
 * registered, except animToY, which saves the target and replays it when a window registers. The
 * mini-window switch reads as open only when the stored flag is on and the overlay permission is
 * currently granted.
 */
package com.luojilab.video.window;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.luojilab.video.manager.VideoPlayerConfig;
import com.luojilab.video.util.PermissionUtil;

public class FloatWindowManager {
  private static final String KEY_AUTO_REQUEST_PERMISSION = "hasAutoRequestPermission";
  private static final String KEY_MINI_WINDOW_SWITCH = "miniWindowSwitch";
  private static volatile FloatWindowManager sInstance;
  /**
   * -1 means no move is pending, and any y >= 0 is a pending move; a negative y saved here is
   * never replayed.
   */
  private int moveY = -1;
  private boolean mHasAutoRequestPermission;
  /**
   * This initializer runs inside the constructor, so VideoPlayerConfig must have its application
   * before the first getInstance.
   */
  private SharedPreferences mSharedPreferences = VideoPlayerConfig.getInstance().getApplication().getSharedPreferences("_video", Context.MODE_PRIVATE);
  private IFloatWindow mFloatWindow;

  private FloatWindowManager() {
    mHasAutoRequestPermission = mSharedPreferences.getBoolean(KEY_AUTO_REQUEST_PERMISSION, false);
  }

  /**
   * Double-checked locking; sInstance is volatile so other threads see a fully built instance.
   */
  public static FloatWindowManager getInstance() {
    if (sInstance == null) {
      synchronized (FloatWindowManager.class) {
        if (sInstance == null) {
          sInstance = new FloatWindowManager();
        }
      }
    }
    return sInstance;
  }

  public boolean hasAutoRequestWindowPermission() {
    return mHasAutoRequestPermission;
  }

  public void closeAutoRequestWindowPermission() {
    // One-way: nothing here sets it back to false. apply writes to disk asynchronously.
    mHasAutoRequestPermission = true;
    mSharedPreferences.edit().putBoolean(KEY_AUTO_REQUEST_PERMISSION, true).apply();
  }

  public boolean isMiniWindowSwitchOpen() {
    boolean open = mSharedPreferences.getBoolean(KEY_MINI_WINDOW_SWITCH, false);
    open = open && PermissionUtil.hasWindowPermission(VideoPlayerConfig.getInstance().getApplication());
    return open;
  }

  public void setMiniWindowModelSwitch(boolean open) {
    mSharedPreferences.edit().putBoolean(KEY_MINI_WINDOW_SWITCH, open).apply();
  }

  public boolean exitFloatWindow() {
    return mFloatWindow != null;
  }

  public boolean isFloatWindowShown() {
    return exitFloatWindow() && mFloatWindow.isWindowShown();
  }

  /**
   * Replaces the held window without destroying the previous one, then replays a pending move once
   * and clears it.
   */
  public void registerFloatWindow(IFloatWindow floatWindow) {
    mFloatWindow = floatWindow;
    if (moveY >= 0) {
      animToY(moveY);
      moveY = -1;
    }
  }

  public void unRegisterFloatWindow() {
    if (mFloatWindow != null) {
      // Destroys the window before dropping it, which removes the overlay.
      mFloatWindow.destroy();
    }
    mFloatWindow = null;
  }

  public void toBackground() {
    if (mFloatWindow == null) {
      return;
    }
    mFloatWindow.toBackground();
  }

  public void toForeground() {
    if (mFloatWindow == null) {
      return;
    }
    mFloatWindow.toForeground();
  }

  public void animShow(Animator.AnimatorListener listener) {
    if (mFloatWindow == null) {
      return;
    }
    mFloatWindow.scrollSetVisibility(true, listener);
  }

  public void animHidden(Animator.AnimatorListener listener) {
    if (mFloatWindow == null) {
      return;
    }
    mFloatWindow.scrollSetVisibility(false, listener);
  }

  public int getViewVisibility() {
    if (mFloatWindow == null) {
      return View.GONE;
    }
    return mFloatWindow.getViewVisibility();
  }

  public void animToY(int y) {
    if (mFloatWindow == null) {
      moveY = y;
      return;
    }
    // animTo moves only the axis with the larger distance. Example: x=400, y=100, target y=150;
    // this animates x to 0 and leaves y at 100.
    mFloatWindow.animTo(0, y);
  }

}
