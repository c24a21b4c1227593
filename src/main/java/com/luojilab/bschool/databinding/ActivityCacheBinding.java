/*
 * Declares typed references to the views of activity_cache: a back button, a title, three size
 * labels with matching clear buttons plus a clear-all button, and three ConstraintLayout
 * guidelines. The fields are filled by a subclass that the data binding library resolves from
 * R.layout.activity_cache. That happens either through inflateInternal on the inflate paths or
 * through bind on an existing view. Overloads without a component use
 * DataBindingUtil.getDefaultComponent() and call the deprecated variants, which accept one.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

public abstract class ActivityCacheBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final TextView btnClearAll;

  @NonNull
  public final TextView btnClearMedia;

  @NonNull
  public final TextView btnClearPic;

  @NonNull
  public final TextView btnClearSys;

  /**
   * The guidelines are held like any other view here, though they only serve as layout anchors
   * inside the ConstraintLayout.
   */
  @NonNull
  public final Guideline mediaGuideline;

  @NonNull
  public final Guideline picGuideline;

  @NonNull
  public final Guideline sysGuideline;

  @NonNull
  public final TextView tvMediaSize;

  @NonNull
  public final TextView tvPicSize;

  @NonNull
  public final TextView tvSysSize;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only stores views the concrete subclass has already resolved. The parameter order must match
   * the order in which the subclass passes its bindings-array entries.
   */
  protected ActivityCacheBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, TextView btnClearAll, TextView btnClearMedia, TextView btnClearPic,
      TextView btnClearSys, Guideline mediaGuideline, Guideline picGuideline,
      Guideline sysGuideline, TextView tvMediaSize, TextView tvPicSize, TextView tvSysSize,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClearAll = btnClearAll;
    this.btnClearMedia = btnClearMedia;
    this.btnClearPic = btnClearPic;
    this.btnClearSys = btnClearSys;
    this.mediaGuideline = mediaGuideline;
    this.picGuideline = picGuideline;
    this.sysGuideline = sysGuideline;
    this.tvMediaSize = tvMediaSize;
    this.tvPicSize = tvPicSize;
    this.tvSysSize = tvSysSize;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so most callers use this three-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library performs the attachment when attachToRoot is true, so root must then be
    // non-null.
    return ViewDataBinding.<ActivityCacheBinding>inflateInternal(inflater, R.layout.activity_cache, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component-taking overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach mean the result is a detached view tree that the caller must
    // add or set as content.
    return ViewDataBinding.<ActivityCacheBinding>inflateInternal(inflater, R.layout.activity_cache, null, false, component);
  }

  @NonNull
  public static ActivityCacheBinding bind(@NonNull View view) {
    // Uses the default component and wraps an already-inflated activity_cache view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCacheBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which subclass to build. A view inflated from a different
    // layout cannot be bound as ActivityCacheBinding.
    return (ActivityCacheBinding)bind(component, view, R.layout.activity_cache);
  }
}
