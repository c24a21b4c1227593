package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for layout_search_bar, the search bar: back, key input, clear and search. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete LayoutSearchBarBindingImpl.
 */
public abstract class LayoutSearchBarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText acetSearchBarKey;

  @NonNull
  public final AppCompatImageView acivSearchBarClear;

  @NonNull
  public final AppCompatImageView acivSearchBarReturn;

  @NonNull
  public final AppCompatButton btnTitleBarSearch;

  protected LayoutSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText acetSearchBarKey,
      AppCompatImageView acivSearchBarClear,
      AppCompatImageView acivSearchBarReturn,
      AppCompatButton btnTitleBarSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acetSearchBarKey = acetSearchBarKey;
    this.acivSearchBarClear = acivSearchBarClear;
    this.acivSearchBarReturn = acivSearchBarReturn;
    this.btnTitleBarSearch = btnTitleBarSearch;
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSearchBarBinding>inflateInternal(inflater, R.layout.layout_search_bar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSearchBarBinding>inflateInternal(inflater, R.layout.layout_search_bar, null, false, component);
  }

  public static LayoutSearchBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSearchBarBinding)bind(component, view, R.layout.layout_search_bar);
  }
}
