/*
 * Content for a float window: the View that FloatWindow wraps, plus a height value.
 */
package com.luojilab.video.window;

import android.view.View;

public interface IFloatView {
  int getFloatHeight();

  View getView();
}
