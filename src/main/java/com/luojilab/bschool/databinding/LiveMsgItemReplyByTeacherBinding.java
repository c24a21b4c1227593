/*
 * Inflates or binds the live_msg_item_reply_by_teacher layout and keeps typed references to its
 * RelativeLayout root and eight child views. Both inflate overloads hand the tree to bind, which
 * looks up each id in a fixed order. It builds an instance through the private constructor only
 * when all are found. A missing id aborts with a NullPointerException naming it, so every returned
 * binding has all references non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public final class LiveMsgItemReplyByTeacherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatMessageView;

  @NonNull
  public final RadiusImageView ivHead;

  @NonNull
  public final LinearLayout layoutQuestion;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView tvOfficialLogo;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTime;

  private LiveMsgItemReplyByTeacherBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatMessageView, @NonNull RadiusImageView ivHead,
      @NonNull LinearLayout layoutQuestion, @NonNull TextView tvName,
      @NonNull ImageView tvOfficialLogo, @NonNull TextView tvQuestion, @NonNull TextView tvReply,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.chatMessageView = chatMessageView;
    this.ivHead = ivHead;
    this.layoutQuestion = layoutQuestion;
    this.tvName = tvName;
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

  @NonNull
  public static LiveMsgItemReplyByTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgItemReplyByTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root. With true the inflater would return parent,
    // and bind would search it instead.
    View root = inflater.inflate(R.layout.live_msg_item_reply_by_teacher, parent, false);
    // Callers passing true must also pass a parent, or addView runs on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgItemReplyByTeacherBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    // The first missing view stops the block. If tv_question and tv_reply are both absent, the
    // error names tv_question.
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

      id = R.id.layout_question;
      LinearLayout layoutQuestion = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutQuestion == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_official_logo;
      // The field tvOfficialLogo is declared as ImageView, so the view under tv_official_logo must
      // be an ImageView or subclass. A TextView here would throw ClassCastException rather than
      // the missing-view error.
      ImageView tvOfficialLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialLogo == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached after all eight checks, so no argument is null. The root cast still requires a
      // RelativeLayout.
      return new LiveMsgItemReplyByTeacherBinding((RelativeLayout) rootView, chatMessageView, ivHead,
          layoutQuestion, tvName, tvOfficialLogo, tvQuestion, tvReply, tvTime);
    }
    // Only a break leads here, so id is the failed lookup, which getResourceName turns into
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
