package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for activity_update_app_layout, the update prompt with its download progress. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityUpdateAppLayoutBindingImpl.
 */
public abstract class ActivityUpdateAppLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dialogNewVersionContent;

  @NonNull
  public final AppCompatTextView dialogNewVersionExperienceNow;

  @NonNull
  public final AppCompatTextView dialogNewVersionNotUpdated;

  @NonNull
  public final AppCompatTextView dialogNewVersionNum;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView progressText;

  protected ActivityUpdateAppLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dialogNewVersionContent,
      AppCompatTextView dialogNewVersionExperienceNow,
      AppCompatTextView dialogNewVersionNotUpdated,
      AppCompatTextView dialogNewVersionNum,
      LinearLayout layout2,
      ProgressBar pbProgress,
      TextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogNewVersionContent = dialogNewVersionContent;
    this.dialogNewVersionExperienceNow = dialogNewVersionExperienceNow;
    this.dialogNewVersionNotUpdated = dialogNewVersionNotUpdated;
    this.dialogNewVersionNum = dialogNewVersionNum;
    this.layout2 = layout2;
    this.pbProgress = pbProgress;
    this.progressText = progressText;
  }

  @NonNull
  public static ActivityUpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateAppLayoutBinding>inflateInternal(inflater, R.layout.activity_update_app_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpdateAppLayoutBinding>inflateInternal(inflater, R.layout.activity_update_app_layout, null, false, component);
  }

  public static ActivityUpdateAppLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpdateAppLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUpdateAppLayoutBinding)bind(component, view, R.layout.activity_update_app_layout);
  }
}
