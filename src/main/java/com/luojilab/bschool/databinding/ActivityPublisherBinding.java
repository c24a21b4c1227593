/*
 * Exposes typed references to the views of the activity_publisher layout, along with static
 * factories that build them. The inflate overloads inflate that layout, and the bind overloads
 * wrap a view that was already inflated from it. Both paths go through ViewDataBinding, which
 * returns a concrete subclass; that subclass locates each view and passes it to this class's
 * constructor. Callers then read the public final fields directly. The views of the nested share
 * section are reached through layoutActionShare, which is itself a binding with its own fields.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.bschool.R;
import com.luojilab.common.widgt.richedit.DDRichEditText;
import com.luojilab.ddui.roundwidget.RadiusImageView;

public abstract class ActivityPublisherBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView acivCourseAvatar;

  @NonNull
  public final AppCompatTextView actvCourseDetail;

  @NonNull
  public final AppCompatTextView actvCourseTitle;

  @NonNull
  public final AppCompatTextView actvTitleNumShow;

  @NonNull
  public final AppCompatEditText aetPublisherNoteTitle;

  @NonNull
  public final ConstraintLayout clUploadContainer;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final DDRichEditText etComment;

  @NonNull
  public final FrameLayout flVideoContainer;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivNoteVideoPlay;

  @NonNull
  public final ImageView ivUploadFailed;

  @NonNull
  public final RadiusImageView ivVideoThumb;

  /**
   * This is the binding of the included share layout, not a plain view. The subclass registers it
   * as a child, so invalidation, rebinding and the lifecycle owner are passed on to it.
   */
  @NonNull
  public final KnowbookLayoutCreateNoteParamShareBinding layoutActionShare;

  @NonNull
  public final LinearLayout layoutBottomAction;

  @NonNull
  public final View line;

  /**
   * This container hosts the included share layout. The subclass finds it through a binding tag
   * and then clears that tag.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llNoteTitleLayout;

  @NonNull
  public final LinearLayout llRelatedActivities;

  @NonNull
  public final LinearLayout llThemeLayout;

  @NonNull
  public final TableRow llTypeLayout;

  @NonNull
  public final RelativeLayout noteToolbar;

  @NonNull
  public final ProgressBar pbUploadState;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final AppCompatCheckBox rbAnonymousEvaluation;

  @NonNull
  public final RecyclerView rgSelectedImages;

  @NonNull
  public final RelativeLayout rlCourseItem;

  @NonNull
  public final RecyclerView rvThemeSelection;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView submitButton;

  @NonNull
  public final AppCompatTextView textViewLine;

  @NonNull
  public final AppCompatTextView toolbar;

  @NonNull
  public final AppCompatTextView tvEvaluationScore;

  @NonNull
  public final AppCompatImageView tvImage;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvItemActivity;

  @NonNull
  public final AppCompatTextView tvItemDynamic;

  @NonNull
  public final AppCompatTextView tvItemQuestion;

  @NonNull
  public final AppCompatImageView tvPdf;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final TextView tvUploadState;

  @NonNull
  public final AppCompatImageView tvVideo;

  /**
   * _localFieldCount is the number of observable objects the subclass tracks for change events (1
   * for this layout). The view parameters arrive in the same order as the fields, already cast by
   * the subclass from its mapped array.
   */
  protected ActivityPublisherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView acivCourseAvatar, AppCompatTextView actvCourseDetail,
      AppCompatTextView actvCourseTitle, AppCompatTextView actvTitleNumShow,
      AppCompatEditText aetPublisherNoteTitle, ConstraintLayout clUploadContainer,
      ImageView closeButton, DDRichEditText etComment, FrameLayout flVideoContainer,
      ImageView ivDelete, ImageView ivNoteVideoPlay, ImageView ivUploadFailed,
      RadiusImageView ivVideoThumb, KnowbookLayoutCreateNoteParamShareBinding layoutActionShare,
      LinearLayout layoutBottomAction, View line, LinearLayout llBottom,
      LinearLayout llNoteTitleLayout, LinearLayout llRelatedActivities, LinearLayout llThemeLayout,
      TableRow llTypeLayout, RelativeLayout noteToolbar, ProgressBar pbUploadState,
      RatingBar ratingBar, AppCompatCheckBox rbAnonymousEvaluation, RecyclerView rgSelectedImages,
      RelativeLayout rlCourseItem, RecyclerView rvThemeSelection, NestedScrollView scrollView,
      AppCompatTextView submitButton, AppCompatTextView textViewLine, AppCompatTextView toolbar,
      AppCompatTextView tvEvaluationScore, AppCompatImageView tvImage, TextView tvIndicator,
      TextView tvItemActivity, AppCompatTextView tvItemDynamic, AppCompatTextView tvItemQuestion,
      AppCompatImageView tvPdf, AppCompatTextView tvTitle, TextView tvUploadState,
      AppCompatImageView tvVideo) {
    // ViewDataBinding records the root and sizes its table of observed fields from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.acivCourseAvatar = acivCourseAvatar;
    this.actvCourseDetail = actvCourseDetail;
    this.actvCourseTitle = actvCourseTitle;
    this.actvTitleNumShow = actvTitleNumShow;
    this.aetPublisherNoteTitle = aetPublisherNoteTitle;
    this.clUploadContainer = clUploadContainer;
    this.closeButton = closeButton;
    this.etComment = etComment;
    this.flVideoContainer = flVideoContainer;
    this.ivDelete = ivDelete;
    this.ivNoteVideoPlay = ivNoteVideoPlay;
    this.ivUploadFailed = ivUploadFailed;
    this.ivVideoThumb = ivVideoThumb;
    this.layoutActionShare = layoutActionShare;
    this.layoutBottomAction = layoutBottomAction;
    this.line = line;
    this.llBottom = llBottom;
    this.llNoteTitleLayout = llNoteTitleLayout;
    this.llRelatedActivities = llRelatedActivities;
    this.llThemeLayout = llThemeLayout;
    this.llTypeLayout = llTypeLayout;
    this.noteToolbar = noteToolbar;
    this.pbUploadState = pbUploadState;
    this.ratingBar = ratingBar;
    this.rbAnonymousEvaluation = rbAnonymousEvaluation;
    this.rgSelectedImages = rgSelectedImages;
    this.rlCourseItem = rlCourseItem;
    this.rvThemeSelection = rvThemeSelection;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.textViewLine = textViewLine;
    this.toolbar = toolbar;
    this.tvEvaluationScore = tvEvaluationScore;
    this.tvImage = tvImage;
    this.tvIndicator = tvIndicator;
    this.tvItemActivity = tvItemActivity;
    this.tvItemDynamic = tvItemDynamic;
    this.tvItemQuestion = tvItemQuestion;
    this.tvPdf = tvPdf;
    this.tvTitle = tvTitle;
    this.tvUploadState = tvUploadState;
    this.tvVideo = tvVideo;
  }

  /**
   * The default component comes from DataBindingUtil and is null unless one has been registered.
   */
  @NonNull
  public static ActivityPublisherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPublisherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the inflated layout is
    // added to root.
    return ViewDataBinding.<ActivityPublisherBinding>inflateInternal(inflater, R.layout.activity_publisher, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPublisherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so no parent layout params apply. The caller has to place
    // getRoot() in a hierarchy, for example with setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPublisherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPublisherBinding>inflateInternal(inflater, R.layout.activity_publisher, null, false, component);
  }

  /**
   * Use this for a view already inflated from activity_publisher. The layout id tells the library
   * which binding type to build.
   */
  public static ActivityPublisherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublisherBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the general binding type.
    return (ActivityPublisherBinding)bind(component, view, R.layout.activity_publisher);
  }
}
