/*
 * Abstract binding type for the web_fragment layout, exposing a search bar, a status view, a title
 * bar and a WrapperWebView as typed final fields. It declares no variables, so it only adds
 * inflate and bind entry points to ViewDataBinding. Each entry point resolves to this layout's id,
 * using DataBindingUtil's default component unless a component is given.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.bschool.widgt.SearchBarLayout;
import com.luojilab.bschool.widgt.TitleBarLayout;
import com.luojilab.common.widgt.StatusView;
import com.luojilab.web.internal.wrapper.WrapperWebView;

public abstract class WebFragmentBinding extends ViewDataBinding {
  @NonNull
  public final SearchBarLayout sblSearchBar;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final TitleBarLayout tblTitleBar;

  @NonNull
  public final WrapperWebView webview;

  protected WebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchBarLayout sblSearchBar, StatusView statusView, TitleBarLayout tblTitleBar,
      WrapperWebView webview) {
    // The superclass stores the component, root and local field count before the four views are
    // kept.
    super(_bindingComponent, _root, _localFieldCount);
    this.sblSearchBar = sblSearchBar;
    this.statusView = statusView;
    this.tblTitleBar = tblTitleBar;
    this.webview = webview;
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight into the inflation, so the view may come back already attached to
    // root.
    return ViewDataBinding.<WebFragmentBinding>inflateInternal(inflater, R.layout.web_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return ViewDataBinding.<WebFragmentBinding>inflateInternal(inflater, R.layout.web_fragment, null, false, component);
  }

  public static WebFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for this layout id on the view and casts it to this type.
    return (WebFragmentBinding)bind(component, view, R.layout.web_fragment);
  }
}
