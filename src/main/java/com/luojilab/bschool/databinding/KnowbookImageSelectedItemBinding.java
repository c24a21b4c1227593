package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.publisher.PublisherModel;
import com.luojilab.common.entity.SelectedPhoto;

/**
 * Data-binding base for knowbook_image_selected_item, one selected image of the publisher, with its delete button. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete KnowbookImageSelectedItemBindingImpl.
 */
public abstract class KnowbookImageSelectedItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImageContent;

  @NonNull
  public final ImageView ivImageDelete;

  @Bindable
  protected SelectedPhoto mPhoto;

  @Bindable
  protected PublisherModel mRichTextViewMole;

  protected KnowbookImageSelectedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImageContent,
      ImageView ivImageDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImageContent = ivImageContent;
    this.ivImageDelete = ivImageDelete;
  }

  public abstract void setPhoto(@Nullable SelectedPhoto photo);

  @Nullable
  public SelectedPhoto getPhoto() {
    return mPhoto;
  }

  public abstract void setRichTextViewMole(@Nullable PublisherModel richTextViewMole);

  @Nullable
  public PublisherModel getRichTextViewMole() {
    return mRichTextViewMole;
  }

  @NonNull
  public static KnowbookImageSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KnowbookImageSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<KnowbookImageSelectedItemBinding>inflateInternal(inflater, R.layout.knowbook_image_selected_item, root, attachToRoot, component);
  }

  @NonNull
  public static KnowbookImageSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KnowbookImageSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<KnowbookImageSelectedItemBinding>inflateInternal(inflater, R.layout.knowbook_image_selected_item, null, false, component);
  }

  public static KnowbookImageSelectedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KnowbookImageSelectedItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (KnowbookImageSelectedItemBinding)bind(component, view, R.layout.knowbook_image_selected_item);
  }
}
