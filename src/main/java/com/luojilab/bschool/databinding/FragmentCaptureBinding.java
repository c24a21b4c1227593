/*
 * Declares the typed view fields and factory methods for the fragment_capture layout on top of
 * ViewDataBinding. inflate and bind route through ViewDataBinding's inflateInternal and bind,
 * which create the concrete subclass that fills the nine final fields. The overloads without a
 * component argument substitute DataBindingUtil.getDefaultComponent(). The deprecated overloads
 * take that component explicitly.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.common.ddzxinglib.view.ViewfinderView;

/**
 * Abstract, so any instance returned by the factories is a subclass that supplies the nine views
 * to the constructor.
 */
public abstract class FragmentCaptureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView failurePromptText;

  @NonNull
  public final FrameLayout flWeb;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvFormCamera;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View view;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. The
   * view arguments are stored as-is into the public final fields.
   */
  protected FragmentCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backBtn, TextView failurePromptText, FrameLayout flWeb, SurfaceView previewView,
      TextView textView, TextView tvFormCamera, TextView tvText, View view,
      ViewfinderView viewfinderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.failurePromptText = failurePromptText;
    this.flWeb = flWeb;
    this.previewView = previewView;
    this.textView = textView;
    this.tvFormCamera = tvFormCamera;
    this.tvText = tvText;
    this.view = view;
    this.viewfinderView = viewfinderView;
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_capture, honours root and attachToRoot, and
    // returns the binding for the inflated tree, cast to this type.
    return ViewDataBinding.<FragmentCaptureBinding>inflateInternal(inflater, R.layout.fragment_capture, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached: the parent is null and attachToRoot is false.
    return ViewDataBinding.<FragmentCaptureBinding>inflateInternal(inflater, R.layout.fragment_capture, null, false, component);
  }

  @NonNull
  public static FragmentCaptureBinding bind(@NonNull View view) {
    // Binds an already inflated fragment_capture tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCaptureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding pick the binding for fragment_capture. The result is cast
    // back because that bind returns the base type.
    return (FragmentCaptureBinding)bind(component, view, R.layout.fragment_capture);
  }
}
