package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for item_browse_only_feed, one post of the browse-only feed. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ItemBrowseOnlyFeedBindingImpl.
 */
public abstract class ItemBrowseOnlyFeedBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnComment;

  @NonNull
  public final TextView btnLike;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBigThumb;

  @NonNull
  public final ImageView ivLiveCover;

  @NonNull
  public final ImageView ivProductThumb;

  @NonNull
  public final ImageView ivRecommendTag;

  @NonNull
  public final ImageView ivThumb1;

  @NonNull
  public final ImageView ivThumb2;

  @NonNull
  public final ImageView ivThumb3;

  @NonNull
  public final FrameLayout layoutBigThumb;

  @NonNull
  public final FrameLayout layoutLive;

  @NonNull
  public final LinearLayout layoutProduct;

  @NonNull
  public final FrameLayout layoutThumb3;

  @NonNull
  public final LinearLayout rowMultiplePic;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvOwnerTag;

  @NonNull
  public final TextView tvPicCount;

  @NonNull
  public final TextView tvProductDesc;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvSourceSubtitle;

  @NonNull
  public final TextView tvSourceTitle;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  protected ItemBrowseOnlyFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnComment,
      TextView btnLike,
      ImageView btnPlay,
      ImageView ivAvatar,
      ImageView ivBigThumb,
      ImageView ivLiveCover,
      ImageView ivProductThumb,
      ImageView ivRecommendTag,
      ImageView ivThumb1,
      ImageView ivThumb2,
      ImageView ivThumb3,
      FrameLayout layoutBigThumb,
      FrameLayout layoutLive,
      LinearLayout layoutProduct,
      FrameLayout layoutThumb3,
      LinearLayout rowMultiplePic,
      TextView tvContent,
      TextView tvDesc,
      TextView tvNickname,
      TextView tvOwnerTag,
      TextView tvPicCount,
      TextView tvProductDesc,
      TextView tvProductTitle,
      TextView tvSourceSubtitle,
      TextView tvSourceTitle,
      TextView tvTip,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.btnPlay = btnPlay;
    this.ivAvatar = ivAvatar;
    this.ivBigThumb = ivBigThumb;
    this.ivLiveCover = ivLiveCover;
    this.ivProductThumb = ivProductThumb;
    this.ivRecommendTag = ivRecommendTag;
    this.ivThumb1 = ivThumb1;
    this.ivThumb2 = ivThumb2;
    this.ivThumb3 = ivThumb3;
    this.layoutBigThumb = layoutBigThumb;
    this.layoutLive = layoutLive;
    this.layoutProduct = layoutProduct;
    this.layoutThumb3 = layoutThumb3;
    this.rowMultiplePic = rowMultiplePic;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvNickname = tvNickname;
    this.tvOwnerTag = tvOwnerTag;
    this.tvPicCount = tvPicCount;
    this.tvProductDesc = tvProductDesc;
    this.tvProductTitle = tvProductTitle;
    this.tvSourceSubtitle = tvSourceSubtitle;
    this.tvSourceTitle = tvSourceTitle;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemBrowseOnlyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBrowseOnlyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBrowseOnlyFeedBinding>inflateInternal(inflater, R.layout.item_browse_only_feed, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBrowseOnlyFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBrowseOnlyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBrowseOnlyFeedBinding>inflateInternal(inflater, R.layout.item_browse_only_feed, null, false, component);
  }

  public static ItemBrowseOnlyFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBrowseOnlyFeedBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBrowseOnlyFeedBinding)bind(component, view, R.layout.item_browse_only_feed);
  }
}
