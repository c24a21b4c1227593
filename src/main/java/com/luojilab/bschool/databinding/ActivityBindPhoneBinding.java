/*
 * Declares typed references to the views of activity_bind_phone for use with the data binding
 * library. Instances come from ViewDataBinding.inflateInternal or ViewDataBinding.bind, which use
 * the layout id to resolve the concrete subclass. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() into the deprecated overloads, which take the component
 * explicitly.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.view.MobileInputView;

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView aciLoginReturn;

  @NonNull
  public final AppCompatButton acvLoginObtainVerification;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final MobileInputView mivMobileInput;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view fields
   * arrive already resolved, and no lookup happens here.
   */
  protected ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView aciLoginReturn, AppCompatButton acvLoginObtainVerification,
      ConstraintLayout clBg, MobileInputView mivMobileInput, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aciLoginReturn = aciLoginReturn;
    this.acvLoginObtainVerification = acvLoginObtainVerification;
    this.clBg = clBg;
    this.mivMobileInput = mivMobileInput;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so callers that do not use a custom component
    // need only this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the plain view bindings, attachToRoot is passed through to the library and not
    // handled here.
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached from any parent; use the overload with a root to attach.
    return ViewDataBinding.<ActivityBindPhoneBinding>inflateInternal(inflater, R.layout.activity_bind_phone, null, false, component);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBindPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to an ActivityBindPhoneBinding subclass. A view
    // from another layout makes the library lookup fail.
    return (ActivityBindPhoneBinding)bind(component, view, R.layout.activity_bind_phone);
  }
}
