package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bytedance.playerkit.player.playback.VideoView;
import com.luojilab.bschool.R;

/**
 * Data-binding base for activity_video_viewing_short, the full-screen short video player. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityVideoViewingShortBindingImpl.
 */
public abstract class ActivityVideoViewingShortBinding extends ViewDataBinding {
  @NonNull
  public final VideoView videoView;

  protected ActivityVideoViewingShortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoView = videoView;
  }

  @NonNull
  public static ActivityVideoViewingShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoViewingShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoViewingShortBinding>inflateInternal(inflater, R.layout.activity_video_viewing_short, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoViewingShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoViewingShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoViewingShortBinding>inflateInternal(inflater, R.layout.activity_video_viewing_short, null, false, component);
  }

  public static ActivityVideoViewingShortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoViewingShortBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoViewingShortBinding)bind(component, view, R.layout.activity_video_viewing_short);
  }
}
