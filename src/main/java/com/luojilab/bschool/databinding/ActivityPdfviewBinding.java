package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.wdeo3601.pdfview.PDFView;

/**
 * Data-binding base for activity_pdfview, the PDF reader: title bar over the PDF view. Callers get an instance through the static inflate and bind
 * methods; the mapper builds the concrete ActivityPdfviewBindingImpl.
 */
public abstract class ActivityPdfviewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView acivPdfBarReturn;

  @NonNull
  public final AppCompatTextView actvPdfBarTitle;

  @NonNull
  public final AppCompatTextView btnPdfBarShare;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final TextView tvPdfPlaceholder;

  protected ActivityPdfviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView acivPdfBarReturn,
      AppCompatTextView actvPdfBarTitle,
      AppCompatTextView btnPdfBarShare,
      PDFView pdfView,
      TextView tvPdfPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acivPdfBarReturn = acivPdfBarReturn;
    this.actvPdfBarTitle = actvPdfBarTitle;
    this.btnPdfBarShare = btnPdfBarShare;
    this.pdfView = pdfView;
    this.tvPdfPlaceholder = tvPdfPlaceholder;
  }

  @NonNull
  public static ActivityPdfviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdfviewBinding>inflateInternal(inflater, R.layout.activity_pdfview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPdfviewBinding>inflateInternal(inflater, R.layout.activity_pdfview, null, false, component);
  }

  public static ActivityPdfviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdfviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPdfviewBinding)bind(component, view, R.layout.activity_pdfview);
  }
}
