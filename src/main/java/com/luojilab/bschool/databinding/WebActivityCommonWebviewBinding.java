/*
 * Abstract data-binding type for the web_activity_common_webview layout that exposes a return
 * icon, the FrameLayout around it and a FrameLayout container. It declares no variables, so apart
 * from the three views it offers only inflate and bind entry points. All of them end in
 * ViewDataBinding with this layout's id and use DataBindingUtil's default component unless one is
 * passed.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public abstract class WebActivityCommonWebviewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView acivWebReturn;

  @NonNull
  public final FrameLayout flWebReturn;

  @NonNull
  public final FrameLayout flWebviewContainer;

  protected WebActivityCommonWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView acivWebReturn, FrameLayout flWebReturn,
      FrameLayout flWebviewContainer) {
    // Views are assigned after the superclass has stored the component, root and local field
    // count.
    super(_bindingComponent, _root, _localFieldCount);
    this.acivWebReturn = acivWebReturn;
    this.flWebReturn = flWebReturn;
    this.flWebviewContainer = flWebviewContainer;
  }

  @NonNull
  public static WebActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight into the inflation; the result is returned as this type.
    return ViewDataBinding.<WebActivityCommonWebviewBinding>inflateInternal(inflater, R.layout.web_activity_common_webview, root, attachToRoot, component);
  }

  @NonNull
  public static WebActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root comes back detached.
    return ViewDataBinding.<WebActivityCommonWebviewBinding>inflateInternal(inflater, R.layout.web_activity_common_webview, null, false, component);
  }

  public static WebActivityCommonWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebActivityCommonWebviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds the binding for this layout id on the given view and casts it to this type.
    return (WebActivityCommonWebviewBinding)bind(component, view, R.layout.web_activity_common_webview);
  }
}
