/*
 * View binding for the rx_loading_more_view layout. inflate builds the view tree, and bind looks
 * up its text and progress-bar children and fails fast when either is absent.
 */
package com.luojilab.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.common.R;

public final class RxLoadingMoreViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rxLoadmoreText;

  @NonNull
  public final ProgressBar rxProgressView;

  private RxLoadingMoreViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rxLoadmoreText, @NonNull ProgressBar rxProgressView) {
    this.rootView = rootView;
    this.rxLoadmoreText = rxLoadmoreText;
    this.rxProgressView = rxProgressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxLoadingMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxLoadingMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the method can add it itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rx_loading_more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxLoadingMoreViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each lookup stores its id first, so a break leaves id holding the view that
    // was not found.
    missingId: {
      id = R.id.rx_loadmore_text;
      TextView rxLoadmoreText = ViewBindings.findChildViewById(rootView, id);
      if (rxLoadmoreText == null) {
        break missingId;
      }

      id = R.id.rx_progress_view;
      ProgressBar rxProgressView = ViewBindings.findChildViewById(rootView, id);
      if (rxProgressView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new RxLoadingMoreViewBinding((RelativeLayout) rootView, rxLoadmoreText,
          rxProgressView);
    }
    // The resource name, in package:id/name form, makes the exception message name the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
