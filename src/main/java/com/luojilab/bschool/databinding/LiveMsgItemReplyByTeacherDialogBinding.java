/*
 * Binds the views of the live_msg_item_reply_by_teacher_dialog layout to typed fields. inflate
 * builds the view tree from that layout and hands its root to bind. bind looks up twelve child
 * views by id and passes them, with the root, to the private constructor. Callers may also call
 * bind directly on a root they inflated themselves. The binding only holds references and changes
 * nothing in the views. Since bind either fills every field or throws, code reading the fields
 * needs no null checks.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public final class LiveMsgItemReplyByTeacherDialogBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot, so callers add, remove or
   * show the whole item as one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatMessageView;

  @NonNull
  public final LinearLayoutCompat chatMessageViewQuestion;

  @NonNull
  public final RadiusImageView ivHead;

  @NonNull
  public final RadiusImageView ivHeadQuestion;

  @NonNull
  public final LinearLayout layoutQuestion;

  @NonNull
  public final TextView tvMessageQuestion;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameQuestion;

  /**
   * Holds an ImageView, not a TextView, despite the tv prefix, so only image calls apply to it.
   */
  @NonNull
  public final ImageView tvOfficialLogo;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTime;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LiveMsgItemReplyByTeacherDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatMessageView, @NonNull LinearLayoutCompat chatMessageViewQuestion,
      @NonNull RadiusImageView ivHead, @NonNull RadiusImageView ivHeadQuestion,
      @NonNull LinearLayout layoutQuestion, @NonNull TextView tvMessageQuestion,
      @NonNull TextView tvName, @NonNull TextView tvNameQuestion,
      @NonNull ImageView tvOfficialLogo, @NonNull TextView tvQuestion, @NonNull TextView tvReply,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.chatMessageView = chatMessageView;
    this.chatMessageViewQuestion = chatMessageViewQuestion;
    this.ivHead = ivHead;
    this.ivHeadQuestion = ivHeadQuestion;
    this.layoutQuestion = layoutQuestion;
    this.tvMessageQuestion = tvMessageQuestion;
    this.tvName = tvName;
    this.tvNameQuestion = tvNameQuestion;
    this.tvOfficialLogo = tvOfficialLogo;
    this.tvQuestion = tvQuestion;
    this.tvReply = tvReply;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root, so the root's own layout_
   * attributes have nothing to apply to until a container adds it.
   */
  @NonNull
  public static LiveMsgItemReplyByTeacherDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgItemReplyByTeacherDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater builds layout params that
    // suit the parent's type but leaves the adding to the next step. An attachToParent of true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.live_msg_item_reply_by_teacher_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgItemReplyByTeacherDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view for the error message.
    int id;
    // Each lookup sets id before it searches, so a break leaves id naming exactly the absent view.
    // For example, if tv_name is missing but the six views checked before it are present, the
    // exception names tv_name and the later ids are never searched.
    missingId: {
      id = R.id.chatMessageView;
      RelativeLayout chatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageView == null) {
        break missingId;
      }

      id = R.id.chatMessageView_question;
      LinearLayoutCompat chatMessageViewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageViewQuestion == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RadiusImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_head_question;
      RadiusImageView ivHeadQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadQuestion == null) {
        break missingId;
      }

      id = R.id.layout_question;
      LinearLayout layoutQuestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestion == null) {
        break missingId;
      }

      id = R.id.tv_message_question;
      TextView tvMessageQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageQuestion == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_question;
      TextView tvNameQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvNameQuestion == null) {
        break missingId;
      }

      id = R.id.tv_official_logo;
      ImageView tvOfficialLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialLogo == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast needs the root itself to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new LiveMsgItemReplyByTeacherDialogBinding((RelativeLayout) rootView, chatMessageView,
          chatMessageViewQuestion, ivHead, ivHeadQuestion, layoutQuestion, tvMessageQuestion,
          tvName, tvNameQuestion, tvOfficialLogo, tvQuestion, tvReply, tvTime);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception text
    // shows id/tv_name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
