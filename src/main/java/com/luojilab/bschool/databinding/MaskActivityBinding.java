/*
 * Binds the mask_activity layout: a ConstraintLayout root holding an image view, a close button
 * and a text view, found under aciv_mask_introduce, btn_close and tv_pdf_placeholder. inflate
 * builds the tree and calls bind. bind checks the three ids in that order and either returns a
 * fully populated binding or throws, naming the first absent id. MaskCourseBinding and
 * MaskFindBinding declare the same fields and ids but inflate other layouts.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class MaskActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView acivMaskIntroduce;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final TextView tvPdfPlaceholder;

  private MaskActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView acivMaskIntroduce, @NonNull AppCompatButton btnClose,
      @NonNull TextView tvPdfPlaceholder) {
    this.rootView = rootView;
    this.acivMaskIntroduce = acivMaskIntroduce;
    this.btnClose = btnClose;
    this.tvPdfPlaceholder = tvPdfPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params for the root are built from the parent's type even though nothing is attached
    // yet. Adding happens afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.mask_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view for the error message.
    int id;
    // The order matters only for the error. With both btn_close and tv_pdf_placeholder absent, the
    // message names btn_close, because the break happens there first.
    missingId: {
      id = R.id.aciv_mask_introduce;
      AppCompatImageView acivMaskIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (acivMaskIntroduce == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_pdf_placeholder;
      TextView tvPdfPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfPlaceholder == null) {
        break missingId;
      }

      // All three views were found. The cast requires a ConstraintLayout root, and any other root
      // type throws ClassCastException here.
      return new MaskActivityBinding((ConstraintLayout) rootView, acivMaskIntroduce, btnClose,
          tvPdfPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
