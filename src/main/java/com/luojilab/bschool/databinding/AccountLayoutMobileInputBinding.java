/*
 * Binds the account_layout_mobile_input layout: an EditText, an ImageButton and two TextViews
 * found under a LinearLayout root. inflate always inflates detached and then calls bind, which
 * finds each child by id in sequence. The first child that is missing aborts with a
 * NullPointerException carrying its resource name. The llMobileInput field is the root view
 * itself, not a separate child.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class AccountLayoutMobileInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNumInput;

  @NonNull
  public final ImageButton ivNumClear;

  @NonNull
  public final LinearLayout llMobileInput;

  @NonNull
  public final TextView tvAreaLine;

  @NonNull
  public final TextView tvAreaSelect;

  private AccountLayoutMobileInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etNumInput, @NonNull ImageButton ivNumClear,
      @NonNull LinearLayout llMobileInput, @NonNull TextView tvAreaLine,
      @NonNull TextView tvAreaSelect) {
    this.rootView = rootView;
    this.etNumInput = etNumInput;
    this.ivNumClear = ivNumClear;
    this.llMobileInput = llMobileInput;
    this.tvAreaLine = tvAreaLine;
    this.tvAreaSelect = tvAreaSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLayoutMobileInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLayoutMobileInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is the layout's own top view. parent.addView
    // runs only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.account_layout_mobile_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLayoutMobileInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run top to bottom, and id always holds the id of the view being checked. That is
      // how the code after the block knows which one was missing.
      id = R.id.et_num_input;
      EditText etNumInput = ViewBindings.findChildViewById(rootView, id);
      if (etNumInput == null) {
        break missingId;
      }

      id = R.id.iv_num_clear;
      ImageButton ivNumClear = ViewBindings.findChildViewById(rootView, id);
      if (ivNumClear == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so this step cannot fail. llMobileInput and
      // getRoot() return the same object.
      LinearLayout llMobileInput = (LinearLayout) rootView;

      id = R.id.tv_area_line;
      TextView tvAreaLine = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaLine == null) {
        break missingId;
      }

      id = R.id.tv_area_select;
      TextView tvAreaSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaSelect == null) {
        break missingId;
      }

      // Both LinearLayout arguments are the same rootView, cast twice.
      return new AccountLayoutMobileInputBinding((LinearLayout) rootView, etNumInput, ivNumClear,
          llMobileInput, tvAreaLine, tvAreaSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
