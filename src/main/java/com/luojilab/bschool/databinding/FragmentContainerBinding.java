/*
 * Exposes the fragment_container layout through ViewDataBinding with a single field, the
 * RelativeLayout webContainer. The inflate overloads hand R.layout.fragment_container to
 * inflateInternal. The bind overloads hand it to ViewDataBinding's bind, and the result is cast
 * back to this type. The overloads without a component use DataBindingUtil.getDefaultComponent(),
 * and the deprecated ones accept it directly.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public abstract class FragmentContainerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout webContainer;

  /**
   * Stores the one view the subclass passes in. _localFieldCount goes to ViewDataBinding for
   * observable-field tracking.
   */
  protected FragmentContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout webContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webContainer = webContainer;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and the caller's root and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContainerBinding>inflateInternal(inflater, R.layout.fragment_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with the default component: no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContainerBinding>inflateInternal(inflater, R.layout.fragment_container, null, false, component);
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing fragment_container tree and casts the base-typed result to this class.
    return (FragmentContainerBinding)bind(component, view, R.layout.fragment_container);
  }
}
