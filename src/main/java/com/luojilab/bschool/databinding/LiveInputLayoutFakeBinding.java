/*
 * Binds the views of a placeholder input bar to typed fields: a ConstraintLayout root holding a
 * cart button, a Lottie animation view, a message text, a count text and two plain views. Both
 * inflate overloads create the tree from R.layout.live_input_layout_fake and pass it to bind. bind
 * finds six children by id, throws on the first absent one with its resource name, and otherwise
 * builds the holder. getRoot returns the root the caller passed in or inflated.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.luojilab.bschool.R;

public final class LiveInputLayoutFakeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCart;

  /**
   * A LottieAnimationView from the Lottie library, so the layout must declare that class under
   * this id.
   */
  @NonNull
  public final LottieAnimationView ivLottieInspire;

  /**
   * Typed as plain View here, unlike the LinearLayout field of the same id in
   * LiveInputLayoutBinding, so bind accepts whatever view carries the id.
   */
  @NonNull
  public final View liveInputLayout;

  @NonNull
  public final TextView messageInput;

  /**
   * Also a plain View, so bind checks only that a view with this id exists.
   */
  @NonNull
  public final View nightCover;

  @NonNull
  public final TextView tvCount;

  private LiveInputLayoutFakeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCart, @NonNull LottieAnimationView ivLottieInspire,
      @NonNull View liveInputLayout, @NonNull TextView messageInput, @NonNull View nightCover,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.btnCart = btnCart;
    this.ivLottieInspire = ivLottieInspire;
    this.liveInputLayout = liveInputLayout;
    this.messageInput = messageInput;
    this.nightCover = nightCover;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveInputLayoutFakeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveInputLayoutFakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and addView attaches on request. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.live_input_layout_fake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveInputLayoutFakeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks out to the error path. Because the lookups run in
    // order, if btn_cart and tv_count are both missing, the message names btn_cart.
    missingId: {
      id = R.id.btn_cart;
      ImageView btnCart = ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      id = R.id.iv_lottie_inspire;
      LottieAnimationView ivLottieInspire = ViewBindings.findChildViewById(rootView, id);
      if (ivLottieInspire == null) {
        break missingId;
      }

      id = R.id.live_input_layout;
      View liveInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveInputLayout == null) {
        break missingId;
      }

      id = R.id.message_input;
      TextView messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.night_cover;
      View nightCover = ViewBindings.findChildViewById(rootView, id);
      if (nightCover == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The cast requires the layout root to be a
      // ConstraintLayout.
      return new LiveInputLayoutFakeBinding((ConstraintLayout) rootView, btnCart, ivLottieInspire,
          liveInputLayout, messageInput, nightCover, tvCount);
    }
    // id holds the id that failed to resolve, and getResourceName turns it into the full name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
