/*
 * Holds direct references to the views of the dialog_new_version_update layout: a LinearLayout
 * root, a ConstraintLayout background, one image view and six text views. The inflate overloads
 * create the tree and then call bind. bind can also take a tree built elsewhere. It looks up the
 * eight children by id in a fixed order and builds the binding only when every one is found.
 * Otherwise it throws NullPointerException that names the first absent id. The fields are final
 * and set once, so a binding always describes the single tree it was built from.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

/**
 * 新版本更新提示框
 */
public final class DialogNewVersionUpdateBinding implements ViewBinding {
  /**
   * Root of the bound tree as passed to bind; getRoot hands it out typed as LinearLayout, so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ConstraintLayout, so a layout element of another type with this id fails at the
   * assignment in bind rather than later.
   */
  @NonNull
  public final ConstraintLayout dialogNewVersionBg;

  @NonNull
  public final AppCompatTextView dialogNewVersionContent;

  @NonNull
  public final AppCompatTextView dialogNewVersionExperienceNow;

  /**
   * The only image view in this binding; the other text-bearing children are AppCompatTextView.
   */
  @NonNull
  public final AppCompatImageView dialogNewVersionImageRocket;

  @NonNull
  public final AppCompatTextView dialogNewVersionNotUpdated;

  @NonNull
  public final AppCompatTextView dialogNewVersionNum;

  @NonNull
  public final AppCompatTextView dialogNewVersionStart;

  @NonNull
  public final AppCompatTextView dialogNewVersionTitle;

  private DialogNewVersionUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout dialogNewVersionBg,
      @NonNull AppCompatTextView dialogNewVersionContent,
      @NonNull AppCompatTextView dialogNewVersionExperienceNow,
      @NonNull AppCompatImageView dialogNewVersionImageRocket,
      @NonNull AppCompatTextView dialogNewVersionNotUpdated,
      @NonNull AppCompatTextView dialogNewVersionNum, @NonNull AppCompatTextView dialogNewVersionStart,
      @NonNull AppCompatTextView dialogNewVersionTitle) {
    this.rootView = rootView;
    this.dialogNewVersionBg = dialogNewVersionBg;
    this.dialogNewVersionContent = dialogNewVersionContent;
    this.dialogNewVersionExperienceNow = dialogNewVersionExperienceNow;
    this.dialogNewVersionImageRocket = dialogNewVersionImageRocket;
    this.dialogNewVersionNotUpdated = dialogNewVersionNotUpdated;
    this.dialogNewVersionNum = dialogNewVersionNum;
    this.dialogNewVersionStart = dialogNewVersionStart;
    this.dialogNewVersionTitle = dialogNewVersionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: null parent and no attach, so the root's own layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false so that inflate returns the layout root rather than the
    // parent. Attaching, when asked, is done by the explicit addView so that bind still receives
    // the layout root. A true attachToParent with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_new_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewVersionUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Lookups run in the order the fields are declared. id is assigned before each search, so when
    // a break jumps out, id names the view that was not found. For example, if only
    // dialog_new_version_num is missing, the first five lookups succeed and the error reports
    // dialog_new_version_num. The later ones are never tried.
    missingId: {
      id = R.id.dialog_new_version_bg;
      // findChildViewById searches below rootView, so the id must belong to a descendant, not to
      // the root itself.
      ConstraintLayout dialogNewVersionBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionBg == null) {
        break missingId;
      }

      id = R.id.dialog_new_version_content;
      AppCompatTextView dialogNewVersionContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionContent == null) {
        break missingId;
      }

      id = R.id.dialog_new_version_experience_now;
      AppCompatTextView dialogNewVersionExperienceNow = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionExperienceNow == null) {
        break missingId;
      }

      id = R.id.dialog_new_version_image_rocket;
      AppCompatImageView dialogNewVersionImageRocket = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionImageRocket == null) {
        break missingId;
      }

      id = R.id.dialog_new_version_not_updated;
      AppCompatTextView dialogNewVersionNotUpdated = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionNotUpdated == null) {
        break missingId;
      }

      id = R.id.dialog_new_version_num;
      AppCompatTextView dialogNewVersionNum = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionNum == null) {
        break missingId;
      }

      id = R.id.dialog_new_version_start;
      AppCompatTextView dialogNewVersionStart = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionStart == null) {
        break missingId;
      }

      id = R.id.dialog_new_version_title;
      AppCompatTextView dialogNewVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogNewVersionTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views. A root that is not a
      // LinearLayout throws ClassCastException here.
      return new DialogNewVersionUpdateBinding((LinearLayout) rootView, dialogNewVersionBg,
          dialogNewVersionContent, dialogNewVersionExperienceNow, dialogNewVersionImageRocket,
          dialogNewVersionNotUpdated, dialogNewVersionNum, dialogNewVersionStart,
          dialogNewVersionTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
