/*
 * Binds the live_msg_item_speakermsg layout, a RelativeLayout root with fifteen required child
 * views: text views, plain and custom image views, two LinearLayout groups and a
 * LottieAnimationView. inflate creates the tree from the layout resource and passes its root to
 * bind. bind resolves each child by id in a fixed order, stops at the first one that is absent,
 * and only constructs the binding once all are found. The resulting object is a set of direct,
 * non-null references that callers use to fill in and wire up the message item.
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
import com.luojilab.common.widgt.BubbleImageView;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public final class LiveMsgItemSpeakermsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatMessageView;

  @NonNull
  public final ImageView ivBtnInspire;

  @NonNull
  public final ImageView ivBtnShare;

  @NonNull
  public final RadiusImageView ivHead;

  /**
   * Typed as BubbleImageView, so its own methods can be called without a cast. bind throws
   * ClassCastException at the assignment if the view under iv_image has another type.
   */
  @NonNull
  public final BubbleImageView ivImage;

  /**
   * Typed as LottieAnimationView, so animation calls can be made directly on this field.
   */
  @NonNull
  public final LottieAnimationView ivImageInspireAnim;

  @NonNull
  public final LinearLayout llImageInspire;

  @NonNull
  public final LinearLayout llImageShare;

  @NonNull
  public final RelativeLayout rlImage;

  @NonNull
  public final TextView tvBtnInspire;

  @NonNull
  public final TextView tvBtnShare;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  /**
   * An ImageView despite the tv prefix; text setters do not exist on it.
   */
  @NonNull
  public final ImageView tvOfficialLogo;

  @NonNull
  public final TextView tvTime;

  /**
   * Only stores references. All sixteen arguments, the root included, arrive non-null from bind.
   */
  private LiveMsgItemSpeakermsgBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatMessageView, @NonNull ImageView ivBtnInspire,
      @NonNull ImageView ivBtnShare, @NonNull RadiusImageView ivHead,
      @NonNull BubbleImageView ivImage, @NonNull LottieAnimationView ivImageInspireAnim,
      @NonNull LinearLayout llImageInspire, @NonNull LinearLayout llImageShare,
      @NonNull RelativeLayout rlImage, @NonNull TextView tvBtnInspire, @NonNull TextView tvBtnShare,
      @NonNull TextView tvMessage, @NonNull TextView tvName, @NonNull ImageView tvOfficialLogo,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.chatMessageView = chatMessageView;
    this.ivBtnInspire = ivBtnInspire;
    this.ivBtnShare = ivBtnShare;
    this.ivHead = ivHead;
    this.ivImage = ivImage;
    this.ivImageInspireAnim = ivImageInspireAnim;
    this.llImageInspire = llImageInspire;
    this.llImageShare = llImageShare;
    this.rlImage = rlImage;
    this.tvBtnInspire = tvBtnInspire;
    this.tvBtnShare = tvBtnShare;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvOfficialLogo = tvOfficialLogo;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and no attaching. The caller
   * becomes responsible for placing the returned root in a container.
   */
  @NonNull
  public static LiveMsgItemSpeakermsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMsgItemSpeakermsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: the parent, if given, only shapes the root's layout params here,
    // and the addView below decides attachment. Passing true for attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.live_msg_item_speakermsg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMsgItemSpeakermsgBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view for the error message.
    int id;
    // Lookups run in field order, so only the earliest gap is reported. For example, if both
    // iv_image_inspire_anim and tv_time are absent, the exception names iv_image_inspire_anim and
    // tv_time is never searched.
    missingId: {
      id = R.id.chatMessageView;
      RelativeLayout chatMessageView = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageView == null) {
        break missingId;
      }

      id = R.id.iv_btn_inspire;
      ImageView ivBtnInspire = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnInspire == null) {
        break missingId;
      }

      id = R.id.iv_btn_share;
      ImageView ivBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnShare == null) {
        break missingId;
      }

      id = R.id.iv_head;
      RadiusImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_image;
      BubbleImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_inspire_anim;
      LottieAnimationView ivImageInspireAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivImageInspireAnim == null) {
        break missingId;
      }

      id = R.id.ll_image_inspire;
      LinearLayout llImageInspire = ViewBindings.findChildViewById(rootView, id);
      if (llImageInspire == null) {
        break missingId;
      }

      id = R.id.ll_image_share;
      LinearLayout llImageShare = ViewBindings.findChildViewById(rootView, id);
      if (llImageShare == null) {
        break missingId;
      }

      id = R.id.rl_image;
      RelativeLayout rlImage = ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tv_btn_inspire;
      TextView tvBtnInspire = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnInspire == null) {
        break missingId;
      }

      id = R.id.tv_btn_share;
      TextView tvBtnShare = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnShare == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_official_logo;
      ImageView tvOfficialLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialLogo == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Every one of the fifteen lookups returned a view. The root is cast to RelativeLayout,
      // which throws ClassCastException for any other root type.
      return new LiveMsgItemSpeakermsgBinding((RelativeLayout) rootView, chatMessageView,
          ivBtnInspire, ivBtnShare, ivHead, ivImage, ivImageInspireAnim, llImageInspire,
          llImageShare, rlImage, tvBtnInspire, tvBtnShare, tvMessage, tvName, tvOfficialLogo,
          tvTime);
    }
    // Converts the failing id into its resource name, so the message identifies the view by its
    // layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
