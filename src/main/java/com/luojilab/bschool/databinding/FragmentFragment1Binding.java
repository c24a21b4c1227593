/*
 * Binds the fragment_fragment1 layout, whose root FrameLayout is the only view referenced. inflate
 * creates it and passes it to bind, which checks for null, casts it to FrameLayout and wraps it.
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

public final class FragmentFragment1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentFragment1Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFragment1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragment1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the root's layout params. With attachToParent true, a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_fragment1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFragment1Binding bind(@NonNull View rootView) {
    // No children are looked up, so this null check is the only validation. A non-FrameLayout root
    // instead fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFragment1Binding((FrameLayout) rootView);
  }
}
