package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for activity_capture, the scan screen: a status-bar spacer over the scanner fragment host. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityCaptureBindingImpl.
 */
public abstract class ActivityCaptureBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flZxingContainer;

  @NonNull
  public final TextView tvPdfPlaceholder;

  protected ActivityCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flZxingContainer,
      TextView tvPdfPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flZxingContainer = flZxingContainer;
    this.tvPdfPlaceholder = tvPdfPlaceholder;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCaptureBinding>inflateInternal(inflater, R.layout.activity_capture, null, false, component);
  }

  public static ActivityCaptureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCaptureBinding)bind(component, view, R.layout.activity_capture);
  }
}
