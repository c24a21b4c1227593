/*
 * Binds the dialog_privacy_policy_reminder layout: a LinearLayout root holding agree and disagree
 * text views, a message view, a title, a ScrollView and an AppCompatTextView. inflate builds the
 * tree, optionally adds it to a parent, and delegates to bind. bind resolves the six children in
 * declaration order and builds the binding only when all are present. When one is absent it throws
 * NullPointerException that names the first missing id.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class DialogPrivacyPolicyReminderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot replace the root the child
   * fields were resolved from.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView disagree;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatTextView qctvPrivacy;

  /**
   * Bound as a ScrollView; the layout element with id sv_privacy must be a ScrollView or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final ScrollView svPrivacy;

  @NonNull
  public final TextView tvPrivacyTitle;

  private DialogPrivacyPolicyReminderBinding(@NonNull LinearLayout rootView, @NonNull TextView agree,
      @NonNull TextView disagree, @NonNull TextView message,
      @NonNull AppCompatTextView qctvPrivacy, @NonNull ScrollView svPrivacy,
      @NonNull TextView tvPrivacyTitle) {
    this.rootView = rootView;
    this.agree = agree;
    this.disagree = disagree;
    this.message = message;
    this.qctvPrivacy = qctvPrivacy;
    this.svPrivacy = svPrivacy;
    this.tvPrivacyTitle = tvPrivacyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyPolicyReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false; this is the only combination in which
    // passing no parent is certain not to throw.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyPolicyReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attachment is a separate addView call,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_privacy_policy_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyPolicyReminderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out with id set to that lookup. For example, if qctv_privacy is
    // missing after agree, disagree and message are found, the throw below reports qctv_privacy,
    // and sv_privacy and tv_privacy_title are not checked.
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.disagree;
      TextView disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.qctv_privacy;
      AppCompatTextView qctvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (qctvPrivacy == null) {
        break missingId;
      }

      id = R.id.sv_privacy;
      ScrollView svPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (svPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_title;
      TextView tvPrivacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTitle == null) {
        break missingId;
      }

      // All six children were found; the root cast throws ClassCastException if the layout's top
      // element is not a LinearLayout.
      return new DialogPrivacyPolicyReminderBinding((LinearLayout) rootView, agree, disagree,
          message, qctvPrivacy, svPrivacy, tvPrivacyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
