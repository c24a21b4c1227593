/*
 * Exposes the nine buttons and the FlexboxLayout of the activity_rxjava layout as public final
 * fields. Static inflate and bind factories go through ViewDataBinding to obtain a concrete
 * subclass. The inflate overloads differ only in whether a parent and a component are given. The
 * bind overloads wrap a view that was already inflated from that layout.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.luojilab.bschool.R;

public abstract class ActivityRxjavaBinding extends ViewDataBinding {
  @NonNull
  public final Button create;

  @NonNull
  public final Button defer;

  /**
   * The layout's root, which the subclass takes from slot 0. The buttons are found beneath it.
   */
  @NonNull
  public final FlexboxLayout flContent;

  @NonNull
  public final Button fromArray;

  @NonNull
  public final Button fromIterable;

  @NonNull
  public final Button interval;

  @NonNull
  public final Button intervalRange;

  @NonNull
  public final Button just;

  @NonNull
  public final Button range;

  @NonNull
  public final Button timer;

  /**
   * The subclass passes 0 for _localFieldCount because it observes nothing.
   */
  protected ActivityRxjavaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button create, Button defer, FlexboxLayout flContent, Button fromArray, Button fromIterable,
      Button interval, Button intervalRange, Button just, Button range, Button timer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.create = create;
    this.defer = defer;
    this.flContent = flContent;
    this.fromArray = fromArray;
    this.fromIterable = fromIterable;
    this.interval = interval;
    this.intervalRange = intervalRange;
    this.just = just;
    this.range = range;
    this.timer = timer;
  }

  @NonNull
  public static ActivityRxjavaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null if none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRxjavaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<ActivityRxjavaBinding>inflateInternal(inflater, R.layout.activity_rxjava, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRxjavaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRxjavaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the caller has to attach getRoot() itself.
    return ViewDataBinding.<ActivityRxjavaBinding>inflateInternal(inflater, R.layout.activity_rxjava, null, false, component);
  }

  public static ActivityRxjavaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRxjavaBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding type, and the cast narrows the general result.
    return (ActivityRxjavaBinding)bind(component, view, R.layout.activity_rxjava);
  }
}
