package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for item_browse_only_tab, the two tabs of the browse-only feed. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ItemBrowseOnlyTabBindingImpl.
 */
public abstract class ItemBrowseOnlyTabBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  protected ItemBrowseOnlyTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTab1,
      TextView tvTab2,
      View viewLine1,
      View viewLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @NonNull
  public static ItemBrowseOnlyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBrowseOnlyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBrowseOnlyTabBinding>inflateInternal(inflater, R.layout.item_browse_only_tab, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBrowseOnlyTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBrowseOnlyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBrowseOnlyTabBinding>inflateInternal(inflater, R.layout.item_browse_only_tab, null, false, component);
  }

  public static ItemBrowseOnlyTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBrowseOnlyTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBrowseOnlyTabBinding)bind(component, view, R.layout.item_browse_only_tab);
  }
}
