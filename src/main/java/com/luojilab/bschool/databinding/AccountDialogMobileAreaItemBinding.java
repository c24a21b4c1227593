/*
 * Inflates or wraps the account_dialog_mobile_area_item layout, with a FrameLayout root, an
 * ImageView and a TextView, as typed fields. Both inflate overloads end in bind. bind resolves the
 * two children in a fixed order and stops at the first absent one, reporting its resource name in
 * a NullPointerException.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class AccountDialogMobileAreaItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvArea;

  private AccountDialogMobileAreaItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSelect, @NonNull TextView tvArea) {
    this.rootView = rootView;
    this.ivSelect = ivSelect;
    this.tvArea = tvArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDialogMobileAreaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDialogMobileAreaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the item root. It is added to parent only
    // on request, and a null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.account_dialog_mobile_area_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDialogMobileAreaItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The views are checked in this order, so if both are absent the exception names iv_select
      // and tv_area is never looked up.
      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root must really be a FrameLayout or the
      // cast throws.
      return new AccountDialogMobileAreaItemBinding((FrameLayout) rootView, ivSelect, tvArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
