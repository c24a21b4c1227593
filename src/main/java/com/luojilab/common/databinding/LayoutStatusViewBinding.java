/*
 * Abstract data-binding class for the layout_status_view layout, holding final references to its
 * title bar, loading, error and empty sections and their buttons and texts. The static inflate and
 * bind methods hand the layout id to ViewDataBinding, which creates the concrete binding and
 * passes the looked-up views into the protected constructor. Overloads without a component
 * argument use DataBindingUtil's default component, and those that take one are deprecated.
 */
package com.luojilab.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.common.R;

public abstract class LayoutStatusViewBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnEmptyGo;

  @NonNull
  public final AppCompatButton btnErrorRetry;

  @NonNull
  public final FrameLayout flStatusRoot;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llError;

  /**
   * Typed as FrameLayout, unlike the other ll fields, which are LinearLayout; the Impl casts its
   * view to the same type.
   */
  @NonNull
  public final FrameLayout llLoading;

  @NonNull
  public final LinearLayout llLoadingBg;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLoading;

  /**
   * Parameters arrive in a fixed order from the subclass, which casts each entry of its bindings
   * array. Swapping two arguments of the same type would bind the wrong views without any error.
   */
  protected LayoutStatusViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, AppCompatButton btnBack, AppCompatButton btnEmptyGo,
      AppCompatButton btnErrorRetry, FrameLayout flStatusRoot, LinearLayout llEmpty,
      LinearLayout llError, FrameLayout llLoading, LinearLayout llLoadingBg, LinearLayout llTitle,
      ProgressBar progressBar, TextView tvEmpty, TextView tvError, TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.btnBack = btnBack;
    this.btnEmptyGo = btnEmptyGo;
    this.btnErrorRetry = btnErrorRetry;
    this.flStatusRoot = flStatusRoot;
    this.llEmpty = llEmpty;
    this.llError = llError;
    this.llLoading = llLoading;
    this.llLoadingBg = llLoadingBg;
    this.llTitle = llTitle;
    this.progressBar = progressBar;
    this.tvEmpty = tvEmpty;
    this.tvError = tvError;
    this.tvLoading = tvLoading;
  }

  @NonNull
  public static LayoutStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the component overload with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root supplies layout params and, when attachToRoot is
    // true, becomes the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutStatusViewBinding>inflateInternal(inflater, R.layout.layout_status_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutStatusViewBinding>inflateInternal(inflater, R.layout.layout_status_view, null, false, component);
  }

  /**
   * Binds an already inflated view; the cast in the component overload assumes the view was
   * produced from layout_status_view.
   */
  public static LayoutStatusViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStatusViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutStatusViewBinding)bind(component, view, R.layout.layout_status_view);
  }
}
