/*
 * Inflates or binds the live_msg_item_follow_card layout and keeps typed references to its
 * RelativeLayout root and eleven child views, among them a ConstraintLayout, an AppCompatImageView
 * and two plain View entries. inflate creates the tree and hands it to bind. bind finds each child
 * by id, checks it for null and only then builds an instance through the private constructor. A
 * binding therefore exists with all twelve references non-null, or bind throws on the first absent
 * id.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public final class LiveMsgItemFollowCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnGoAttention;

  @NonNull
  public final ConstraintLayout chatMessageView;

  @NonNull
  public final RadiusImageView ivHead;

  /**
   * Typed as plain View and looked up without a cast, so any view class under id line satisfies
   * bind; only its absence fails.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCardTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final AppCompatImageView userHead;

  @NonNull
  public final RelativeLayout userHeadLayout;

  @NonNull
  public final TextView userName;

  @NonNull
  public final View vIsvIcon;

  private LiveMsgItemFollowCardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnGoAttention, @NonNull ConstraintLayout chatMessageView,
      @NonNull RadiusImageView ivHead, @NonNull View line, @NonNull TextView tvCardTag,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull AppCompatImageView userHead,
      @NonNull RelativeLayout userHeadLayout, @NonNull TextView userName,
      @NonNull View vIsvIcon) {
    this.rootView = rootView;
    this.btnGoAttention = btnGoAttention;
    this.chatMessageView = chatMessageView;
    this.ivHead = ivHead;
    this.line = line;
    this.tvCardTag = tvCardTag;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.userHead = userHead;
    this.userHeadLayout = userHeadLayout;
    this.userName = userName;
    this.vIsvIcon = vIsvIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMsgItemFollowCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false). The root comes back detached and without
    // LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgItemFollowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never asks the inflater to attach, since it would then return the parent and bind would look
    // for children under the wrong view. Attaching, when requested, happens on the next lines.
    View root = inflater.inflate(R.layout.live_msg_item_follow_card, parent, false);
    // attachToParent true needs a parent; with null this calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgItemFollowCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    // Ids are checked from btn_go_attention down to v_isv_icon, and the first null ends the block.
    // With both user_head and user_name absent, the error names user_head.
    missingId: {
      id = R.id.btn_go_attention;
      TextView btnGoAttention = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnGoAttention == null) {
        break missingId;
      }

      id = R.id.chatMessageView;
      // This cast needs a ConstraintLayout under chatMessageView; a different view type there
      // throws ClassCastException, not the missing-view error.
      ConstraintLayout chatMessageView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatMessageView == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RadiusImageView ivHead = (RadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_card_tag;
      TextView tvCardTag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCardTag == null) {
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

      id = R.id.user_head;
      AppCompatImageView userHead = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.user_head_layout;
      RelativeLayout userHeadLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (userHeadLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.v_isv_icon;
      View vIsvIcon = ViewBindings.findChildViewById(rootView, id);
      if (vIsvIcon == null) {
        break missingId;
      }

      // Only reached after all eleven lookups, so every constructor argument is non-null. The cast
      // of the root to RelativeLayout can still throw if the layout's root is another class.
      return new LiveMsgItemFollowCardBinding((RelativeLayout) rootView, btnGoAttention,
          chatMessageView, ivHead, line, tvCardTag, tvName, tvTime, userHead, userHeadLayout,
          userName, vIsvIcon);
    }
    // id still holds the lookup that broke out. getResourceName yields the package:id/entry name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
