package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.luojilab.bschool.R;

/**
 * Data-binding base for activity_live, the live room: player area, tabs and the overlays above them. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityLiveBindingImpl.
 */
public abstract class ActivityLiveBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView aciCourseLiveReturn;

  @NonNull
  public final AppCompatTextView actvCourseLiveGoLogin;

  @NonNull
  public final FrameLayout flHolder;

  @NonNull
  public final FrameLayout flShadowLayer;

  @NonNull
  public final ImageView ivCloseBottom;

  @NonNull
  public final TabLayout liveTabLayout;

  @NonNull
  public final ViewPager liveViewPager;

  @NonNull
  public final LinearLayoutCompat llcCourseLiveNotLogin;

  @NonNull
  public final LinearLayoutCompat llcTabLayout;

  @NonNull
  public final FrameLayout renderViewContainer;

  protected ActivityLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView aciCourseLiveReturn,
      AppCompatTextView actvCourseLiveGoLogin,
      FrameLayout flHolder,
      FrameLayout flShadowLayer,
      ImageView ivCloseBottom,
      TabLayout liveTabLayout,
      ViewPager liveViewPager,
      LinearLayoutCompat llcCourseLiveNotLogin,
      LinearLayoutCompat llcTabLayout,
      FrameLayout renderViewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aciCourseLiveReturn = aciCourseLiveReturn;
    this.actvCourseLiveGoLogin = actvCourseLiveGoLogin;
    this.flHolder = flHolder;
    this.flShadowLayer = flShadowLayer;
    this.ivCloseBottom = ivCloseBottom;
    this.liveTabLayout = liveTabLayout;
    this.liveViewPager = liveViewPager;
    this.llcCourseLiveNotLogin = llcCourseLiveNotLogin;
    this.llcTabLayout = llcTabLayout;
    this.renderViewContainer = renderViewContainer;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLiveBinding>inflateInternal(inflater, R.layout.activity_live, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLiveBinding>inflateInternal(inflater, R.layout.activity_live, null, false, component);
  }

  public static ActivityLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLiveBinding)bind(component, view, R.layout.activity_live);
  }
}
