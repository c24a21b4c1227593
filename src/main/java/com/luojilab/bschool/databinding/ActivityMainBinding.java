package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for activity_main, the main screen: the fragment host, the mini-bar holder and the bottom tab bar. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityMainBindingImpl.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAi;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout container1;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final RadioButton menuAccount;

  @NonNull
  public final RadioButton menuActivity;

  @NonNull
  public final RadioButton menuFind;

  @NonNull
  public final FrameLayout menuFindResources;

  @NonNull
  public final RadioButton menuLearningExperience;

  @NonNull
  public final LinearLayout navView;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAi,
      FrameLayout container,
      FrameLayout container1,
      ImageView ivAi,
      RadioButton menuAccount,
      RadioButton menuActivity,
      RadioButton menuFind,
      FrameLayout menuFindResources,
      RadioButton menuLearningExperience,
      LinearLayout navView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAi = btnAi;
    this.container = container;
    this.container1 = container1;
    this.ivAi = ivAi;
    this.menuAccount = menuAccount;
    this.menuActivity = menuActivity;
    this.menuFind = menuFind;
    this.menuFindResources = menuFindResources;
    this.menuLearningExperience = menuLearningExperience;
    this.navView = navView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
