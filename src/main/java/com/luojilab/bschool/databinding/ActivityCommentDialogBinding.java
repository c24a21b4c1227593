package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatEditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for activity_comment_dialog, the comment sheet: name, input, attached image and send. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityCommentDialogBindingImpl.
 */
public abstract class ActivityCommentDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView acivPostComment;

  @NonNull
  public final AppCompatTextView actvCommentName;

  @NonNull
  public final AppCompatEditText etCommentInput;

  @NonNull
  public final KnowbookLayoutCreateNoteParamShareBinding layoutActionShare;

  @NonNull
  public final TextView tvCommentAddImage;

  protected ActivityCommentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView acivPostComment,
      AppCompatTextView actvCommentName,
      AppCompatEditText etCommentInput,
      KnowbookLayoutCreateNoteParamShareBinding layoutActionShare,
      TextView tvCommentAddImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acivPostComment = acivPostComment;
    this.actvCommentName = actvCommentName;
    this.etCommentInput = etCommentInput;
    this.layoutActionShare = layoutActionShare;
    this.tvCommentAddImage = tvCommentAddImage;
  }

  @NonNull
  public static ActivityCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentDialogBinding>inflateInternal(inflater, R.layout.activity_comment_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentDialogBinding>inflateInternal(inflater, R.layout.activity_comment_dialog, null, false, component);
  }

  public static ActivityCommentDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommentDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCommentDialogBinding)bind(component, view, R.layout.activity_comment_dialog);
  }
}
