/*
 * Binds the views of the speech float button layout to typed fields, so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree from
 * R.layout.layout_speech_float_button and pass its root to bind. bind looks up each required child
 * by id and stops at the first one that is absent, throwing an exception that names it; otherwise
 * it builds a holder whose fields never change. getRoot returns the ConstraintLayout root, and
 * llRoot1 points to that same object.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.minibar.SpeechPlayButton;

public final class LayoutSpeechFloatButtonBinding implements ViewBinding {
  /**
   * This is the view given to bind; bind exposes the same object again as llRoot1.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView acivLiving;

  @NonNull
  public final AppCompatImageView acivMinibarList;

  @NonNull
  public final FrameLayout flSpeechPlayLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMinibarCover;

  @NonNull
  public final AppCompatTextView ivMinibarTime;

  @NonNull
  public final AppCompatTextView ivMinibarTitle;

  /**
   * This view is not looked up by id: bind stores the root view itself here, so this field and
   * getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout llRoot1;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space space;

  @NonNull
  public final Space spaceList;

  @NonNull
  public final SpeechPlayButton speechPlayButton;

  /**
   * The constructor is private, so instances come only from bind, after it has confirmed that each
   * of the eleven looked-up views exists.
   */
  private LayoutSpeechFloatButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView acivLiving, @NonNull AppCompatImageView acivMinibarList,
      @NonNull FrameLayout flSpeechPlayLayout, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivMinibarCover, @NonNull AppCompatTextView ivMinibarTime,
      @NonNull AppCompatTextView ivMinibarTitle, @NonNull ConstraintLayout llRoot1,
      @NonNull ProgressBar progressBar, @NonNull Space space, @NonNull Space spaceList,
      @NonNull SpeechPlayButton speechPlayButton) {
    this.rootView = rootView;
    this.acivLiving = acivLiving;
    this.acivMinibarList = acivMinibarList;
    this.flSpeechPlayLayout = flSpeechPlayLayout;
    this.ivClose = ivClose;
    this.ivMinibarCover = ivMinibarCover;
    this.ivMinibarTime = ivMinibarTime;
    this.ivMinibarTitle = ivMinibarTitle;
    this.llRoot1 = llRoot1;
    this.progressBar = progressBar;
    this.space = space;
    this.spaceList = spaceList;
    this.speechPlayButton = speechPlayButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpeechFloatButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpeechFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params, while the
    // addView below does the attaching. When attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_speech_float_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpeechFloatButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path and skips
    // construction. The lookups run in a fixed order, so the first absent id is the one reported:
    // with both iv_close and space missing, the message names iv_close.
    missingId: {
      id = R.id.aciv_living;
      AppCompatImageView acivLiving = ViewBindings.findChildViewById(rootView, id);
      if (acivLiving == null) {
        break missingId;
      }

      id = R.id.aciv_minibar_list;
      AppCompatImageView acivMinibarList = ViewBindings.findChildViewById(rootView, id);
      if (acivMinibarList == null) {
        break missingId;
      }

      id = R.id.fl_speech_play_layout;
      FrameLayout flSpeechPlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (flSpeechPlayLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_minibar_cover;
      AppCompatImageView ivMinibarCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMinibarCover == null) {
        break missingId;
      }

      id = R.id.iv_minibar_time;
      AppCompatTextView ivMinibarTime = ViewBindings.findChildViewById(rootView, id);
      if (ivMinibarTime == null) {
        break missingId;
      }

      id = R.id.iv_minibar_title;
      AppCompatTextView ivMinibarTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivMinibarTitle == null) {
        break missingId;
      }

      // findChildViewById searches below the root's children, not the root itself, so the root
      // view is taken by casting. The cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      ConstraintLayout llRoot1 = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space_list;
      Space spaceList = ViewBindings.findChildViewById(rootView, id);
      if (spaceList == null) {
        break missingId;
      }

      id = R.id.speech_play_button;
      SpeechPlayButton speechPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (speechPlayButton == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups found a view.
      return new LayoutSpeechFloatButtonBinding((ConstraintLayout) rootView, acivLiving,
          acivMinibarList, flSpeechPlayLayout, ivClose, ivMinibarCover, ivMinibarTime,
          ivMinibarTitle, llRoot1, progressBar, space, spaceList, speechPlayButton);
    }
    // id still holds the lookup that failed. getResourceName turns it into the full
    // package:type/entry name, so the message points to the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
