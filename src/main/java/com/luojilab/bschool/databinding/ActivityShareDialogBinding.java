/*
 * Holds references to the background RelativeLayout and the WrapperWebView of the
 * activity_share_dialog layout. The inflate and bind factories build them through ViewDataBinding,
 * which returns a concrete subclass that supplies both views to the constructor.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.web.internal.wrapper.WrapperWebView;

public abstract class ActivityShareDialogBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlCommentBg;

  @NonNull
  public final WrapperWebView wwShareDialog;

  /**
   * The subclass passes its observed-field count and the two views found in the layout.
   */
  protected ActivityShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlCommentBg, WrapperWebView wwShareDialog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlCommentBg = rlCommentBg;
    this.wwShareDialog = wwShareDialog;
  }

  @NonNull
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<ActivityShareDialogBinding>inflateInternal(inflater, R.layout.activity_share_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the caller has to attach getRoot() itself.
    return ViewDataBinding.<ActivityShareDialogBinding>inflateInternal(inflater, R.layout.activity_share_dialog, null, false, component);
  }

  public static ActivityShareDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_share_dialog. The cast narrows the library's
    // general return type.
    return (ActivityShareDialogBinding)bind(component, view, R.layout.activity_share_dialog);
  }
}
