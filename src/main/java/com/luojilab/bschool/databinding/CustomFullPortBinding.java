package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for custom_full_port, the one-key login page: back, SMS login and WeChat login. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete CustomFullPortBindingImpl.
 */
public abstract class CustomFullPortBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatTextView btnSms;

  @NonNull
  public final AppCompatTextView btnWechat;

  protected CustomFullPortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack,
      AppCompatTextView btnSms,
      AppCompatTextView btnWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSms = btnSms;
    this.btnWechat = btnWechat;
  }

  @NonNull
  public static CustomFullPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomFullPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomFullPortBinding>inflateInternal(inflater, R.layout.custom_full_port, root, attachToRoot, component);
  }

  @NonNull
  public static CustomFullPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomFullPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomFullPortBinding>inflateInternal(inflater, R.layout.custom_full_port, null, false, component);
  }

  public static CustomFullPortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomFullPortBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomFullPortBinding)bind(component, view, R.layout.custom_full_port);
  }
}
