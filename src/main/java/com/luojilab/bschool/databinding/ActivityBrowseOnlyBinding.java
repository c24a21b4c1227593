/*
 * Declares typed references to the views of activity_browse_only: search, message, refresh and AI
 * controls, a list, a no-network panel and four radio-button menu entries in a TableRow. Inflation
 * and binding go through ViewDataBinding's inflateInternal and bind keyed by
 * R.layout.activity_browse_only. The library resolves the concrete subclass, which fills these
 * fields. The component-free overloads supply DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated overloads, which take a component.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.bschool.R;

public abstract class ActivityBrowseOnlyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnAi;

  @NonNull
  public final ImageView btnMsg;

  @NonNull
  public final TextView btnRefresh;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final ImageView ivAi;

  @NonNull
  public final LinearLayout layoutNoNetwork;

  @NonNull
  public final RadioButton menuAccount;

  @NonNull
  public final RadioButton menuActivity;

  @NonNull
  public final RadioButton menuFind;

  @NonNull
  public final RadioButton menuLearningExperience;

  @NonNull
  public final TableRow navView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvMainLine;

  /**
   * Only assigns views the subclass has already pulled from the layout, in parameter order.
   * _localFieldCount is passed up for the library's observable-field bookkeeping.
   */
  protected ActivityBrowseOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnAi, ImageView btnMsg, TextView btnRefresh, TextView btnSearch, ImageView ivAi,
      LinearLayout layoutNoNetwork, RadioButton menuAccount, RadioButton menuActivity,
      RadioButton menuFind, RadioButton menuLearningExperience, TableRow navView,
      RecyclerView rvList, TextView tvMainLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAi = btnAi;
    this.btnMsg = btnMsg;
    this.btnRefresh = btnRefresh;
    this.btnSearch = btnSearch;
    this.ivAi = ivAi;
    this.layoutNoNetwork = layoutNoNetwork;
    this.menuAccount = menuAccount;
    this.menuActivity = menuActivity;
    this.menuFind = menuFind;
    this.menuLearningExperience = menuLearningExperience;
    this.navView = navView;
    this.rvList = rvList;
    this.tvMainLine = tvMainLine;
  }

  @NonNull
  public static ActivityBrowseOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers do not handle one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowseOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is honoured by the library inflate call. With a null root and attachToRoot
    // false, the layout is inflated standalone.
    return ViewDataBinding.<ActivityBrowseOnlyBinding>inflateInternal(inflater, R.layout.activity_browse_only, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBrowseOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowseOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent, so layout params from a container are not applied.
    return ViewDataBinding.<ActivityBrowseOnlyBinding>inflateInternal(inflater, R.layout.activity_browse_only, null, false, component);
  }

  @NonNull
  public static ActivityBrowseOnlyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowseOnlyBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from activity_browse_only. The library picks the binding by
    // layout id, and the cast expects that subclass.
    return (ActivityBrowseOnlyBinding)bind(component, view, R.layout.activity_browse_only);
  }
}
