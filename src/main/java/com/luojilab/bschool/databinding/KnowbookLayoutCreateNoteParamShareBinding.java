package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;

/**
 * Data-binding base for knowbook_layout_create_note_param_share, the attached image of a comment, with its delete button. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete KnowbookLayoutCreateNoteParamShareBindingImpl.
 */
public abstract class KnowbookLayoutCreateNoteParamShareBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView acivCommentImage;

  @NonNull
  public final AppCompatImageView acivImageCommentDelete;

  protected KnowbookLayoutCreateNoteParamShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView acivCommentImage,
      AppCompatImageView acivImageCommentDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acivCommentImage = acivCommentImage;
    this.acivImageCommentDelete = acivImageCommentDelete;
  }

  @NonNull
  public static KnowbookLayoutCreateNoteParamShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KnowbookLayoutCreateNoteParamShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KnowbookLayoutCreateNoteParamShareBinding>inflateInternal(inflater, R.layout.knowbook_layout_create_note_param_share, root, attachToRoot, component);
  }

  @NonNull
  public static KnowbookLayoutCreateNoteParamShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KnowbookLayoutCreateNoteParamShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KnowbookLayoutCreateNoteParamShareBinding>inflateInternal(inflater, R.layout.knowbook_layout_create_note_param_share, null, false, component);
  }

  public static KnowbookLayoutCreateNoteParamShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KnowbookLayoutCreateNoteParamShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (KnowbookLayoutCreateNoteParamShareBinding)bind(component, view, R.layout.knowbook_layout_create_note_param_share);
  }
}
