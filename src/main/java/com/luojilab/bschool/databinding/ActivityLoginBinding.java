package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.view.MobileInputView;

/**
 * Data-binding base for activity_login, the verification-code login screen. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityLoginBindingImpl.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox accbLoginCheck;

  @NonNull
  public final AppCompatImageView aciLoginReturn;

  @NonNull
  public final AppCompatTextView actvLoginAgreementPrivacy;

  @NonNull
  public final AppCompatTextView actvLoginAgreementUser;

  @NonNull
  public final AppCompatTextView actvPasswordLogin;

  @NonNull
  public final AppCompatButton acvLoginObtainVerification;

  @NonNull
  public final AppCompatTextView btnWechat;

  @NonNull
  public final MobileInputView mivMobileInput;

  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox accbLoginCheck,
      AppCompatImageView aciLoginReturn,
      AppCompatTextView actvLoginAgreementPrivacy,
      AppCompatTextView actvLoginAgreementUser,
      AppCompatTextView actvPasswordLogin,
      AppCompatButton acvLoginObtainVerification,
      AppCompatTextView btnWechat,
      MobileInputView mivMobileInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accbLoginCheck = accbLoginCheck;
    this.aciLoginReturn = aciLoginReturn;
    this.actvLoginAgreementPrivacy = actvLoginAgreementPrivacy;
    this.actvLoginAgreementUser = actvLoginAgreementUser;
    this.actvPasswordLogin = actvPasswordLogin;
    this.acvLoginObtainVerification = acvLoginObtainVerification;
    this.btnWechat = btnWechat;
    this.mivMobileInput = mivMobileInput;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
