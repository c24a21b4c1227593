/*
 * Inflates the live_msg_item_commonmsg layout, or wraps a tree already inflated from it, and holds
 * typed references to its RelativeLayout root and ten child views. Both inflate overloads end in
 * bind, and bind is the only caller of the private constructor, so each instance has every
 * reference set and none null. bind either returns a complete binding or throws, so a layout that
 * lacks an id fails when it is bound rather than when a caller first uses the view.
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

import com.airbnb.lottie.LottieAnimationView;
import com.luojilab.bschool.R;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public final class LiveMsgItemCommonmsgBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed root to RelativeLayout before storing it, so a root
   * of another class throws ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatMessageView;

  @NonNull
  public final LottieAnimationView ivAskVote;

  @NonNull
  public final RadiusImageView ivHead;

  @NonNull
  public final ImageView ivLocationTag;

  @NonNull
  public final LinearLayout llAskVote;

  @NonNull
  public final LinearLayout llMsg;

  @NonNull
  public final TextView tvAskVote;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private LiveMsgItemCommonmsgBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatMessageView, @NonNull LottieAnimationView ivAskVote,
      @NonNull RadiusImageView ivHead, @NonNull ImageView ivLocationTag,
      @NonNull LinearLayout llAskVote, @NonNull LinearLayout llMsg, @NonNull TextView tvAskVote,
      @NonNull TextView tvMessage, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.chatMessageView = chatMessageView;
    this.ivAskVote = ivAskVote;
    this.ivHead = ivHead;
    this.ivLocationTag = ivLocationTag;
    this.llAskVote = llAskVote;
    this.llMsg = llMsg;
    this.tvAskVote = tvAskVote;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. The root is inflated without LayoutParams from
   * a parent, and the caller must add it to a container itself.
   */
  @NonNull
  public static LiveMsgItemCommonmsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgItemCommonmsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: with true the inflater would return the parent instead of
    // the inflated root, and bind would then search the wrong tree. The parent, if given, still
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.live_msg_item_commonmsg, parent, false);
    // Attaching needs a non-null parent; attachToParent true with a null parent calls addView on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgItemCommonmsgBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    // Checks run in the order below and stop at the first failure, so only one id is ever
    // reported. If both tv_name and tv_time are absent, the error names tv_name.
    missingId: {
      id = R.id.chatMessageView;
      // findChildViewById looks through rootView's children. The cast also requires a
      // RelativeLayout here, so a view of another type under this id throws ClassCastException
      // rather than the missing-view error.
      RelativeLayout chatMessageView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatMessageView == null) {
        break missingId;
      }

      id = R.id.iv_ask_vote;
      LottieAnimationView ivAskVote = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (ivAskVote == null) {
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

      id = R.id.ll_ask_vote;
      LinearLayout llAskVote = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAskVote == null) {
        break missingId;
      }

      id = R.id.ll_msg;
      LinearLayout llMsg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMsg == null) {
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

      return new LiveMsgItemCommonmsgBinding((RelativeLayout) rootView, chatMessageView, ivAskVote,
          ivHead, ivLocationTag, llAskVote, llMsg, tvAskVote, tvMessage, tvName, tvTime);
    }
    // Reached only through a break, so id still holds the failing lookup. getResourceName turns it
    // into package:type/entry form, ending in id/tv_time when the last check failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
