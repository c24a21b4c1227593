package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.web.internal.wrapper.WrapperWebView;

/**
 * Data-binding base for activity_detail_link, a single web view showing a link. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityDetailLinkBindingImpl.
 */
public abstract class ActivityDetailLinkBinding extends ViewDataBinding {
  @NonNull
  public final WrapperWebView webView;

  protected ActivityDetailLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WrapperWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static ActivityDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailLinkBinding>inflateInternal(inflater, R.layout.activity_detail_link, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailLinkBinding>inflateInternal(inflater, R.layout.activity_detail_link, null, false, component);
  }

  public static ActivityDetailLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetailLinkBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDetailLinkBinding)bind(component, view, R.layout.activity_detail_link);
  }
}
