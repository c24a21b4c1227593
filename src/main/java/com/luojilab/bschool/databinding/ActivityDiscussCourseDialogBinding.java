package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for activity_discuss_course_dialog, the course discussion sheet: title, input and send. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityDiscussCourseDialogBindingImpl.
 */
public abstract class ActivityDiscussCourseDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView acivPostComment;

  @NonNull
  public final AppCompatTextView actvCommentName;

  @NonNull
  public final AppCompatEditText etCommentInput;

  protected ActivityDiscussCourseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView acivPostComment,
      AppCompatTextView actvCommentName,
      AppCompatEditText etCommentInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acivPostComment = acivPostComment;
    this.actvCommentName = actvCommentName;
    this.etCommentInput = etCommentInput;
  }

  @NonNull
  public static ActivityDiscussCourseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDiscussCourseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDiscussCourseDialogBinding>inflateInternal(inflater, R.layout.activity_discuss_course_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDiscussCourseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDiscussCourseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDiscussCourseDialogBinding>inflateInternal(inflater, R.layout.activity_discuss_course_dialog, null, false, component);
  }

  public static ActivityDiscussCourseDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDiscussCourseDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDiscussCourseDialogBinding)bind(component, view, R.layout.activity_discuss_course_dialog);
  }
}
