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
 * Data-binding base for activity_collegewebview_layout, the H5 package container: fragment host and mini-bar holder. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityCollegewebviewLayoutBindingImpl.
 */
public abstract class ActivityCollegewebviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerMinibar;

  @NonNull
  public final FrameLayout flEmpty;

  protected ActivityCollegewebviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout containerMinibar,
      FrameLayout flEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerMinibar = containerMinibar;
    this.flEmpty = flEmpty;
  }

  @NonNull
  public static ActivityCollegewebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCollegewebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCollegewebviewLayoutBinding>inflateInternal(inflater, R.layout.activity_collegewebview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCollegewebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCollegewebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCollegewebviewLayoutBinding>inflateInternal(inflater, R.layout.activity_collegewebview_layout, null, false, component);
  }

  public static ActivityCollegewebviewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollegewebviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCollegewebviewLayoutBinding)bind(component, view, R.layout.activity_collegewebview_layout);
  }
}
