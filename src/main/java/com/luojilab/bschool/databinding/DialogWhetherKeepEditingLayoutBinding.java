/*
 * Gives typed access to the dialog_whether_keep_editing_layout tree: a LinearLayout root, a title
 * and two text views for holding or not holding the edit. inflate creates the tree and then calls
 * bind, which finds the three children in order. It builds the binding only when all three exist
 * and otherwise throws with the first missing id's name.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class DialogWhetherKeepEditingLayoutBinding implements ViewBinding {
  /**
   * Set from the view passed to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvEditingHold;

  @NonNull
  public final TextView tvEditingNotHold;

  private DialogWhetherKeepEditingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title, @NonNull TextView tvEditingHold,
      @NonNull TextView tvEditingNotHold) {
    this.rootView = rootView;
    this.title = title;
    this.tvEditingHold = tvEditingHold;
    this.tvEditingNotHold = tvEditingNotHold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWhetherKeepEditingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, and nothing is added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWhetherKeepEditingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent after inflation; parent must then be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_whether_keep_editing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWhetherKeepEditingLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // id records the current lookup, so the break lands at the throw with the failing id. If
    // tv_editing_hold is absent, title is found and the message names tv_editing_hold.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_editing_hold;
      TextView tvEditingHold = ViewBindings.findChildViewById(rootView, id);
      if (tvEditingHold == null) {
        break missingId;
      }

      id = R.id.tv_editing_not_hold;
      TextView tvEditingNotHold = ViewBindings.findChildViewById(rootView, id);
      if (tvEditingNotHold == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, else ClassCastException.
      return new DialogWhetherKeepEditingLayoutBinding((LinearLayout) rootView, title, tvEditingHold,
          tvEditingNotHold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
