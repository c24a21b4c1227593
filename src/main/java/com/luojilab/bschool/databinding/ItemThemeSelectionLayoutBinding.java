package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for item_theme_selection_layout, one theme chip of the publisher. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ItemThemeSelectionLayoutBindingImpl.
 */
public abstract class ItemThemeSelectionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvItemTheme;

  protected ItemThemeSelectionLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvItemTheme) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvItemTheme = tvItemTheme;
  }

  @NonNull
  public static ItemThemeSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemThemeSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemThemeSelectionLayoutBinding>inflateInternal(inflater, R.layout.item_theme_selection_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemThemeSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemThemeSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemThemeSelectionLayoutBinding>inflateInternal(inflater, R.layout.item_theme_selection_layout, null, false, component);
  }

  public static ItemThemeSelectionLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemThemeSelectionLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemThemeSelectionLayoutBinding)bind(component, view, R.layout.item_theme_selection_layout);
  }
}
