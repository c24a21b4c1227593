package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bytedance.playerkit.player.playback.VideoView;
import com.luojilab.bschool.R;
import com.luojilab.bschool.webview.util.TemplateWebView;

/**
 * Data-binding base for activity_video_demo, the video course screen: player area over the course H5 page. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityVideoDemoBindingImpl.
 */
public abstract class ActivityVideoDemoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView aciCourseNoInternet;

  @NonNull
  public final AppCompatImageView aciCourseReturn;

  @NonNull
  public final AppCompatImageView aciCourseShare;

  @NonNull
  public final AppCompatTextView actvCourseGoCollect;

  @NonNull
  public final AppCompatTextView actvCourseGoLogin;

  @NonNull
  public final AppCompatTextView actvCourseJoinMember;

  @NonNull
  public final AppCompatTextView actvCourseLaimMember;

  @NonNull
  public final LinearLayoutCompat llcCourseNotLogin;

  @NonNull
  public final LinearLayoutCompat llcCourseNotVip;

  @NonNull
  public final RelativeLayout rlCourseVipLogin;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TemplateWebView twvWebView;

  @NonNull
  public final FrameLayout videoViewContainer;

  @NonNull
  public final VideoView vvVideoViewCourse;

  protected ActivityVideoDemoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView aciCourseNoInternet,
      AppCompatImageView aciCourseReturn,
      AppCompatImageView aciCourseShare,
      AppCompatTextView actvCourseGoCollect,
      AppCompatTextView actvCourseGoLogin,
      AppCompatTextView actvCourseJoinMember,
      AppCompatTextView actvCourseLaimMember,
      LinearLayoutCompat llcCourseNotLogin,
      LinearLayoutCompat llcCourseNotVip,
      RelativeLayout rlCourseVipLogin,
      TextView tvPlaceholder,
      TemplateWebView twvWebView,
      FrameLayout videoViewContainer,
      VideoView vvVideoViewCourse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aciCourseNoInternet = aciCourseNoInternet;
    this.aciCourseReturn = aciCourseReturn;
    this.aciCourseShare = aciCourseShare;
    this.actvCourseGoCollect = actvCourseGoCollect;
    this.actvCourseGoLogin = actvCourseGoLogin;
    this.actvCourseJoinMember = actvCourseJoinMember;
    this.actvCourseLaimMember = actvCourseLaimMember;
    this.llcCourseNotLogin = llcCourseNotLogin;
    this.llcCourseNotVip = llcCourseNotVip;
    this.rlCourseVipLogin = rlCourseVipLogin;
    this.tvPlaceholder = tvPlaceholder;
    this.twvWebView = twvWebView;
    this.videoViewContainer = videoViewContainer;
    this.vvVideoViewCourse = vvVideoViewCourse;
  }

  @NonNull
  public static ActivityVideoDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoDemoBinding>inflateInternal(inflater, R.layout.activity_video_demo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoDemoBinding>inflateInternal(inflater, R.layout.activity_video_demo, null, false, component);
  }

  public static ActivityVideoDemoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoDemoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoDemoBinding)bind(component, view, R.layout.activity_video_demo);
  }
}
