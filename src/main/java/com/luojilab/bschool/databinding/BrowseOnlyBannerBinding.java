package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for browse_only_banner, the row of banner items of the browse-only feed. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete BrowseOnlyBannerBindingImpl.
 */
public abstract class BrowseOnlyBannerBinding extends ViewDataBinding {
  @NonNull
  public final TableRow rowTag;

  protected BrowseOnlyBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow rowTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowTag = rowTag;
  }

  @NonNull
  public static BrowseOnlyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BrowseOnlyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrowseOnlyBannerBinding>inflateInternal(inflater, R.layout.browse_only_banner, root, attachToRoot, component);
  }

  @NonNull
  public static BrowseOnlyBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BrowseOnlyBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BrowseOnlyBannerBinding>inflateInternal(inflater, R.layout.browse_only_banner, null, false, component);
  }

  public static BrowseOnlyBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowseOnlyBannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (BrowseOnlyBannerBinding)bind(component, view, R.layout.browse_only_banner);
  }
}
