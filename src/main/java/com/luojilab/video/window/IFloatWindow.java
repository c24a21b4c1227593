/*
 * Operations FloatWindowManager performs on the window it holds; FloatWindow implements them by
 * editing its WindowManager layout parameters and animating its content.
 */
package com.luojilab.video.window;

import android.animation.Animator;

public interface IFloatWindow {

  boolean isWindowCreated();

  boolean isWindowShown();

  int getViewVisibility();

  void show();

  void destroy();

  void updateX(int x);

  void updateY(int y);

  void updateXY(int x, int y);

  void animTo(int x, int y);

  void scrollSetVisibility(boolean show, Animator.AnimatorListener listener);

  void toBackground();

  void toForeground();
}
