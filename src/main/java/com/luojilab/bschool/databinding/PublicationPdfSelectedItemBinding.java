/*
 * Abstract data-binding holder for the publication_pdf_selected_item layout, exposing five views
 * and two bindable variables: a FilePDFBean and a PublisherModel. The setters are abstract and
 * implemented by the concrete subclass, which records dirty state and asks for a rebind; the
 * getters here just return the protected fields. Every inflate and bind overload ends in
 * ViewDataBinding with this layout's id, using DataBindingUtil's default component unless a
 * component is passed in.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.bschool.data.bean.entity.FilePDFBean;
import com.luojilab.bschool.ui.publisher.PublisherModel;

public abstract class PublicationPdfSelectedItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout clPdfContainer;

  @NonNull
  public final AppCompatImageView ivImageContentAdd;

  @NonNull
  public final AppCompatImageView ivPdfContent;

  @NonNull
  public final ImageView ivPdfDelete;

  @NonNull
  public final TextView tvPdfFileName;

  @Bindable
  protected FilePDFBean mPdf;

  @Bindable
  protected PublisherModel mRichTextViewMole;

  protected PublicationPdfSelectedItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout clPdfContainer, AppCompatImageView ivImageContentAdd,
      AppCompatImageView ivPdfContent, ImageView ivPdfDelete, TextView tvPdfFileName) {
    // The local field count is handed to ViewDataBinding, which sizes its tracking of observed
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.clPdfContainer = clPdfContainer;
    this.ivImageContentAdd = ivImageContentAdd;
    this.ivPdfContent = ivPdfContent;
    this.ivPdfDelete = ivPdfDelete;
    this.tvPdfFileName = tvPdfFileName;
  }

  public abstract void setPdf(@Nullable FilePDFBean pdf);

  @Nullable
  public FilePDFBean getPdf() {
    return mPdf;
  }

  public abstract void setRichTextViewMole(@Nullable PublisherModel richTextViewMole);

  @Nullable
  public PublisherModel getRichTextViewMole() {
    return mRichTextViewMole;
  }

  @NonNull
  public static PublicationPdfSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PublicationPdfSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachToRoot goes straight into the inflation, and the
    // binding created for the layout is returned typed as this class.
    return ViewDataBinding.<PublicationPdfSelectedItemBinding>inflateInternal(inflater, R.layout.publication_pdf_selected_item, root, attachToRoot, component);
  }

  @NonNull
  public static PublicationPdfSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PublicationPdfSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching.
    return ViewDataBinding.<PublicationPdfSelectedItemBinding>inflateInternal(inflater, R.layout.publication_pdf_selected_item, null, false, component);
  }

  public static PublicationPdfSelectedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PublicationPdfSelectedItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout id on the given view and narrows it to this type with a
    // cast.
    return (PublicationPdfSelectedItemBinding)bind(component, view, R.layout.publication_pdf_selected_item);
  }
}
