package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for layout_live_product, the live product sheet: a host pinned to the bottom. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete LayoutLiveProductBindingImpl.
 */
public abstract class LayoutLiveProductBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layoutContainer;

  protected LayoutLiveProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout layoutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContainer = layoutContainer;
  }

  @NonNull
  public static LayoutLiveProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLiveProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLiveProductBinding>inflateInternal(inflater, R.layout.layout_live_product, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLiveProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLiveProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLiveProductBinding>inflateInternal(inflater, R.layout.layout_live_product, null, false, component);
  }

  public static LayoutLiveProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLiveProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLiveProductBinding)bind(component, view, R.layout.layout_live_product);
  }
}
