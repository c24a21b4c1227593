/*
 * Binds the account_layout_password_input layout, exposing its EditText, ImageButton and two
 * TextViews under a LinearLayout root. As in the other view bindings here, both inflate paths
 * inflate detached, optionally add the root to a parent, and then call bind. bind resolves the
 * children in order and throws a NullPointerException naming the first id it cannot find.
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

public final class AccountLayoutPasswordInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNumInput;

  @NonNull
  public final ImageButton ivPasswordIsShow;

  @NonNull
  public final TextView tvAreaLine;

  @NonNull
  public final TextView tvAreaSelect;

  private AccountLayoutPasswordInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etNumInput, @NonNull ImageButton ivPasswordIsShow,
      @NonNull TextView tvAreaLine, @NonNull TextView tvAreaSelect) {
    this.rootView = rootView;
    this.etNumInput = etNumInput;
    this.ivPasswordIsShow = ivPasswordIsShow;
    this.tvAreaLine = tvAreaLine;
    this.tvAreaSelect = tvAreaSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLayoutPasswordInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLayoutPasswordInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Adding to parent happens only on request, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.account_layout_password_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLayoutPasswordInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      // The ids et_num_input, tv_area_line and tv_area_select match those in the mobile input
      // binding. Each lookup is limited to this layout's own root, so the two bindings do not
      // collide.
      id = R.id.et_num_input;
      EditText etNumInput = ViewBindings.findChildViewById(rootView, id);
      if (etNumInput == null) {
        break missingId;
      }

      // If et_num_input was found but this button is absent, the exception reports
      // iv_password_is_show.
      id = R.id.iv_password_is_show;
      ImageButton ivPasswordIsShow = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordIsShow == null) {
        break missingId;
      }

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

      // Requires a LinearLayout root. The cast throws for any other root type even after all four
      // children were found.
      return new AccountLayoutPasswordInputBinding((LinearLayout) rootView, etNumInput,
          ivPasswordIsShow, tvAreaLine, tvAreaSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
