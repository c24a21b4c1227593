/*
 * Inflates or binds the live_msg_item_reply_by_manager layout and keeps typed references to its
 * RelativeLayout root and nine child views, two of them RadiusImageView instances under separate
 * ids. inflate builds the tree and passes it to bind. bind resolves each id in turn and reaches
 * the private constructor only when all nine are present. Any absent id ends binding with a
 * NullPointerException naming it, so no caller receives an incomplete instance.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public final class LiveMsgItemReplyByManagerBinding implements ViewBinding {
  /**
   * Exposed by getRoot. The root passed to bind must be a RelativeLayout, or its cast throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatMessageView;

  @NonNull
  public final RadiusImageView ivHead;

  @NonNull
  public final RadiusImageView ivQuestionerAvatar;

  @NonNull
  public final LinearLayout layoutQuestionContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQuestionContent;

  @NonNull
  public final TextView tvQuestioners;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private LiveMsgItemReplyByManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatMessageView, @NonNull RadiusImageView ivHead,
      @NonNull RadiusImageView ivQuestionerAvatar, @NonNull LinearLayout layoutQuestionContent,
      @NonNull TextView tvName, @NonNull TextView tvQuestionContent,
      @NonNull TextView tvQuestioners, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.chatMessageView = chatMessageView;
    this.ivHead = ivHead;
    this.ivQuestionerAvatar = ivQuestionerAvatar;
    this.layoutQuestionContent = layoutQuestionContent;
    this.tvName = tvName;
    this.tvQuestionContent = tvQuestionContent;
    this.tvQuestioners = tvQuestioners;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMsgItemReplyByManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller adds the
    // returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgItemReplyByManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root. With true it would return
    // parent, and bind would search there instead.
    View root = inflater.inflate(R.layout.live_msg_item_reply_by_manager, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgItemReplyByManagerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    // Ids are tried in the order below and the first miss stops the block. With
    // tv_question_content and tv_questioners both absent, the message names tv_question_content.
    missingId: {
      id = R.id.chatMessageView;
      RelativeLayout chatMessageView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatMessageView == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RadiusImageView ivHead = (RadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_questioner_avatar;
      // Same cast as for iv_head: the view under iv_questioner_avatar must be a RadiusImageView,
      // or ClassCastException is thrown.
      RadiusImageView ivQuestionerAvatar = (RadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionerAvatar == null) {
        break missingId;
      }

      id = R.id.layout_question_content;
      LinearLayout layoutQuestionContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestionContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_question_content;
      TextView tvQuestionContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionContent == null) {
        break missingId;
      }

      id = R.id.tv_questioners;
      TextView tvQuestioners = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestioners == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine views were found, so every argument is non-null.
      return new LiveMsgItemReplyByManagerBinding((RelativeLayout) rootView, chatMessageView, ivHead,
          ivQuestionerAvatar, layoutQuestionContent, tvName, tvQuestionContent, tvQuestioners, tvTime,
          tvTitle);
    }
    // id still holds the failing lookup. getResourceName gives package:id/entry, ending in
    // id/tvTitle if the last check failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
