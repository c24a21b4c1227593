/*
 * Wraps the mask_resources layout so callers reach its image, two buttons and text view through
 * typed final fields instead of repeated lookups. Both inflate overloads end in bind, which finds
 * each child by id and either builds the holder or throws at the first view it cannot find. Beyond
 * the root and these four views the instance holds no state, so it only needs to be built once per
 * inflated tree.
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

public final class MaskResourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView acivMaskIntroduce;

  @NonNull
  public final AppCompatButton btnClose;

  @NonNull
  public final AppCompatButton btnImprovePersonalBusinessCards;

  @NonNull
  public final TextView tvPdfPlaceholder;

  private MaskResourcesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView acivMaskIntroduce, @NonNull AppCompatButton btnClose,
      @NonNull AppCompatButton btnImprovePersonalBusinessCards,
      @NonNull TextView tvPdfPlaceholder) {
    this.rootView = rootView;
    this.acivMaskIntroduce = acivMaskIntroduce;
    this.btnClose = btnClose;
    this.btnImprovePersonalBusinessCards = btnImprovePersonalBusinessCards;
    this.tvPdfPlaceholder = tvPdfPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskResourcesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation but is added afterwards, so a true
    // attachToParent needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.mask_resources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskResourcesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several views are absent only the first one
      // missing in this order is named in the exception.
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

      id = R.id.btn_improve_personal_business_cards;
      AppCompatButton btnImprovePersonalBusinessCards = ViewBindings.findChildViewById(rootView, id);
      if (btnImprovePersonalBusinessCards == null) {
        break missingId;
      }

      id = R.id.tv_pdf_placeholder;
      TextView tvPdfPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfPlaceholder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new MaskResourcesBinding((ConstraintLayout) rootView, acivMaskIntroduce, btnClose,
          btnImprovePersonalBusinessCards, tvPdfPlaceholder);
    }
    // Reached only through a break, with id still holding the last id tried; getResourceName turns
    // it into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
