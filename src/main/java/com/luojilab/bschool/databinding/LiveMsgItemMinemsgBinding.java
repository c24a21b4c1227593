/*
 * Inflates or binds the live_msg_item_minemsg layout, whose root is a ConstraintLayout, and keeps
 * typed references to eleven of its child views. inflate produces a detached or attached tree and
 * passes it to bind. bind looks up each child in a fixed order and calls the private constructor
 * only when none is missing. Three of the children, guideline and the two mark views, are held as
 * plain View, so their class in the layout is not checked.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public final class LiveMsgItemMinemsgBinding implements ViewBinding {
  /**
   * getRoot returns this as ConstraintLayout. bind casts the passed root to that class, so a root
   * of another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout chatMessageView;

  @NonNull
  public final View guideline;

  @NonNull
  public final RadiusImageView ivHead;

  @NonNull
  public final ImageView ivLocationTag;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final View msgFailedMark;

  @NonNull
  public final View msgSuccessMark;

  @NonNull
  public final TextView tvAskVote;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private LiveMsgItemMinemsgBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout chatMessageView, @NonNull View guideline,
      @NonNull RadiusImageView ivHead, @NonNull ImageView ivLocationTag,
      @NonNull LinearLayout llMsg, @NonNull View msgFailedMark, @NonNull View msgSuccessMark,
      @NonNull TextView tvAskVote, @NonNull TextView tvMessage, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.chatMessageView = chatMessageView;
    this.guideline = guideline;
    this.ivHead = ivHead;
    this.ivLocationTag = ivLocationTag;
    this.llMsg = llMsg;
    this.msgFailedMark = msgFailedMark;
    this.msgSuccessMark = msgSuccessMark;
    this.tvAskVote = tvAskVote;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMsgItemMinemsgBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the returned root has no parent and no
    // LayoutParams taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgItemMinemsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the inflated root itself. With true
    // it would return parent, and bind would search that instead.
    View root = inflater.inflate(R.layout.live_msg_item_minemsg, parent, false);
    // Attaching requires a non-null parent; otherwise addView is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgItemMinemsgBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    // The first null lookup ends the block, so only one id is reported. With msg_failed_mark and
    // msg_success_mark both absent, the error names msg_failed_mark.
    missingId: {
      id = R.id.chatMessageView;
      RelativeLayout chatMessageView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatMessageView == null) {
        break missingId;
      }

      id = R.id.guideline;
      View guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RadiusImageView ivHead = (RadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_location_tag;
      ImageView ivLocationTag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLocationTag == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayout llMsg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
        break missingId;
      }

      id = R.id.msg_failed_mark;
      // No cast here, so any view class with this id passes; only a missing view fails.
      View msgFailedMark = ViewBindings.findChildViewById(rootView, id);
      if (msgFailedMark == null) {
        break missingId;
      }

      id = R.id.msg_success_mark;
      View msgSuccessMark = ViewBindings.findChildViewById(rootView, id);
      if (msgSuccessMark == null) {
        break missingId;
      }

      id = R.id.tv_ask_vote;
      TextView tvAskVote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAskVote == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Only reached when all eleven checks passed, so every argument is non-null.
      return new LiveMsgItemMinemsgBinding((ConstraintLayout) rootView, chatMessageView, guideline,
          ivHead, ivLocationTag, llMsg, msgFailedMark, msgSuccessMark, tvAskVote, tvMessage, tvName,
          tvTime);
    }
    // Reached only by a break, so id is the lookup that failed. getResourceName renders it as
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with that name instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
