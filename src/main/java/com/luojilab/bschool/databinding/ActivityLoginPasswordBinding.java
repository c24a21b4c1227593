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
import com.luojilab.bschool.ui.view.PasswordInputView;

/**
 * Data-binding base for activity_login_password, the password login screen. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityLoginPasswordBindingImpl.
 */
public abstract class ActivityLoginPasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox accbLoginCheck;

  @NonNull
  public final AppCompatImageView aciLoginReturn;

  @NonNull
  public final AppCompatTextView actvAutomaticLogin;

  @NonNull
  public final AppCompatTextView actvLoginAgreementPrivacy;

  @NonNull
  public final AppCompatTextView actvLoginAgreementUser;

  @NonNull
  public final AppCompatTextView actvPasswordMistakePrompt;

  @NonNull
  public final AppCompatButton acvLoginObtainVerification;

  @NonNull
  public final PasswordInputView etPasswordInput;

  @NonNull
  public final MobileInputView mivMobileInput;

  protected ActivityLoginPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox accbLoginCheck,
      AppCompatImageView aciLoginReturn,
      AppCompatTextView actvAutomaticLogin,
      AppCompatTextView actvLoginAgreementPrivacy,
      AppCompatTextView actvLoginAgreementUser,
      AppCompatTextView actvPasswordMistakePrompt,
      AppCompatButton acvLoginObtainVerification,
      PasswordInputView etPasswordInput,
      MobileInputView mivMobileInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accbLoginCheck = accbLoginCheck;
    this.aciLoginReturn = aciLoginReturn;
    this.actvAutomaticLogin = actvAutomaticLogin;
    this.actvLoginAgreementPrivacy = actvLoginAgreementPrivacy;
    this.actvLoginAgreementUser = actvLoginAgreementUser;
    this.actvPasswordMistakePrompt = actvPasswordMistakePrompt;
    this.acvLoginObtainVerification = acvLoginObtainVerification;
    this.etPasswordInput = etPasswordInput;
    this.mivMobileInput = mivMobileInput;
  }

  @NonNull
  public static ActivityLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginPasswordBinding>inflateInternal(inflater, R.layout.activity_login_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginPasswordBinding>inflateInternal(inflater, R.layout.activity_login_password, null, false, component);
  }

  public static ActivityLoginPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginPasswordBinding)bind(component, view, R.layout.activity_login_password);
  }
}
