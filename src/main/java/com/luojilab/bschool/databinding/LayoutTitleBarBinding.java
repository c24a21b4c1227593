/*
 * Declares the typed view fields for the title bar layout and the static entry points that inflate
 * or bind it through the data binding runtime. The instance comes from
 * ViewDataBinding.inflateInternal or bind, which create the binding class registered for
 * R.layout.layout_title_bar. That class fills the four fields through the protected constructor.
 * Each overload without a component argument forwards to its counterpart with
 * DataBindingUtil.getDefaultComponent().
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public abstract class LayoutTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView acivTitleBarReturn;

  @NonNull
  public final AppCompatTextView actvTitleBarTitle;

  @NonNull
  public final AppCompatButton btnTitleBarSave;

  @NonNull
  public final RelativeLayout rlTitleBarLayout;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The four views arrive
   * already resolved by the subclass.
   */
  protected LayoutTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView acivTitleBarReturn, AppCompatTextView actvTitleBarTitle,
      AppCompatButton btnTitleBarSave, RelativeLayout rlTitleBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acivTitleBarReturn = acivTitleBarReturn;
    this.actvTitleBarTitle = actvTitleBarTitle;
    this.btnTitleBarSave = btnTitleBarSave;
    this.rlTitleBarLayout = rlTitleBarLayout;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set for the whole process, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTitleBarBinding>inflateInternal(inflater, R.layout.layout_title_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root is returned detached and without layout params from
    // a parent.
    return ViewDataBinding.<LayoutTitleBarBinding>inflateInternal(inflater, R.layout.layout_title_bar, null, false, component);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding class to create for this view, and the cast
    // relies on that class extending this one.
    return (LayoutTitleBarBinding)bind(component, view, R.layout.layout_title_bar);
  }
}
