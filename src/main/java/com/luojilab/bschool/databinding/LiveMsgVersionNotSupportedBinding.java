/*
 * Wraps the live_msg_version_not_supported layout and exposes only its FrameLayout root. inflate
 * builds the layout, and bind wraps the root without looking up any child views.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.luojilab.bschool.R;

public final class LiveMsgVersionNotSupportedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LiveMsgVersionNotSupportedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMsgVersionNotSupportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgVersionNotSupportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_msg_version_not_supported, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgVersionNotSupportedBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this check is the only guard against a null root. Without it
    // the cast would pass null through and getRoot would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new LiveMsgVersionNotSupportedBinding((FrameLayout) rootView);
  }
}
