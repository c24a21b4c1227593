/*
 * Declares the typed view fields for the speaker-interaction fragment layout, plus static
 * factories that inflate or bind it through the data binding runtime. inflateInternal and bind
 * create the binding class registered for R.layout.live_fragment_speaker_interact. That class
 * resolves the chat list, close icon, content container and status view, and passes them to the
 * protected constructor. Each overload without a component argument forwards to its counterpart
 * with DataBindingUtil.getDefaultComponent().
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luojilab.bschool.R;
import com.luojilab.common.endlessRv.TopLoadingRecyclerView;
import com.luojilab.common.widgt.StatusView;

public abstract class LiveFragmentSpeakerInteractBinding extends ViewDataBinding {
  @NonNull
  public final TopLoadingRecyclerView chatRecyclerView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final StatusView statusView;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The views are
   * already found by the subclass before this runs.
   */
  protected LiveFragmentSpeakerInteractBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TopLoadingRecyclerView chatRecyclerView, ImageView ivClose,
      RelativeLayout rlContent, StatusView statusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatRecyclerView = chatRecyclerView;
    this.ivClose = ivClose;
    this.rlContent = rlContent;
    this.statusView = statusView;
  }

  @NonNull
  public static LiveFragmentSpeakerInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given, it supplies layout params, and attachToRoot decides whether the inflated
    // view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveFragmentSpeakerInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveFragmentSpeakerInteractBinding>inflateInternal(inflater, R.layout.live_fragment_speaker_interact, root, attachToRoot, component);
  }

  @NonNull
  public static LiveFragmentSpeakerInteractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveFragmentSpeakerInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must add the root to a
    // container itself.
    return ViewDataBinding.<LiveFragmentSpeakerInteractBinding>inflateInternal(inflater, R.layout.live_fragment_speaker_interact, null, false, component);
  }

  @NonNull
  public static LiveFragmentSpeakerInteractBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveFragmentSpeakerInteractBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects which binding class the runtime creates for view. The cast relies on
    // that class extending this one.
    return (LiveFragmentSpeakerInteractBinding)bind(component, view, R.layout.live_fragment_speaker_interact);
  }
}
