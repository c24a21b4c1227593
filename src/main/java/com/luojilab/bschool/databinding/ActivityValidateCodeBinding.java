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
import com.luojilab.bschool.widgt.ZEditText;

/**
 * Data-binding base for activity_validate_code, the screen where the sent code is typed. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityValidateCodeBindingImpl.
 */
public abstract class ActivityValidateCodeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView aciLoginCodeReturn;

  @NonNull
  public final AppCompatTextView actvLoginCodeNumber;

  @NonNull
  public final AppCompatTextView actvLoginCodeResend;

  @NonNull
  public final ZEditText zetLoginCodeInput;

  protected ActivityValidateCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView aciLoginCodeReturn,
      AppCompatTextView actvLoginCodeNumber,
      AppCompatTextView actvLoginCodeResend,
      ZEditText zetLoginCodeInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aciLoginCodeReturn = aciLoginCodeReturn;
    this.actvLoginCodeNumber = actvLoginCodeNumber;
    this.actvLoginCodeResend = actvLoginCodeResend;
    this.zetLoginCodeInput = zetLoginCodeInput;
  }

  @NonNull
  public static ActivityValidateCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityValidateCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityValidateCodeBinding>inflateInternal(inflater, R.layout.activity_validate_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityValidateCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityValidateCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityValidateCodeBinding>inflateInternal(inflater, R.layout.activity_validate_code, null, false, component);
  }

  public static ActivityValidateCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityValidateCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityValidateCodeBinding)bind(component, view, R.layout.activity_validate_code);
  }
}
