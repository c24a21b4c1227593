/*
 * Binds the views of the message input layout, a LinearLayout root with an edit field, a send
 * button, a location control and a placeholder, to typed fields. Both inflate overloads create the
 * tree from R.layout.live_input_layout and pass it to bind. bind resolves seven children by id and
 * reports the first absent one by name. It is also called directly on an included view by
 * LiveFsInputLayoutBinding, so the same checks run for that nested copy.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class LiveInputLayoutBinding implements ViewBinding {
  /**
   * The view passed to bind, distinct from liveInputLayout below, which is a child found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText acetMessageInput;

  @NonNull
  public final ImageView imgLocation;

  /**
   * A child LinearLayout with its own id, not the root itself, because findChildViewById searches
   * only below the root.
   */
  @NonNull
  public final LinearLayout liveInputLayout;

  /**
   * Typed only as View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View placeholder;

  @NonNull
  public final RelativeLayout rlMessageInput;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final RelativeLayout sendLocation;

  /**
   * The constructor is private, so bind is the only way to build an instance, once all seven
   * lookups have succeeded.
   */
  private LiveInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText acetMessageInput, @NonNull ImageView imgLocation,
      @NonNull LinearLayout liveInputLayout, @NonNull View placeholder,
      @NonNull RelativeLayout rlMessageInput, @NonNull TextView sendButton,
      @NonNull RelativeLayout sendLocation) {
    this.rootView = rootView;
    this.acetMessageInput = acetMessageInput;
    this.imgLocation = imgLocation;
    this.liveInputLayout = liveInputLayout;
    this.placeholder = placeholder;
    this.rlMessageInput = rlMessageInput;
    this.sendButton = sendButton;
    this.sendLocation = sendLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that addView below can attach only on request. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.live_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveInputLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookups run in field order, and the first null breaks to the error path. For example, if
    // send_button and send_location are both missing, only send_button is named.
    missingId: {
      id = R.id.acet_message_input;
      AppCompatEditText acetMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (acetMessageInput == null) {
        break missingId;
      }

      id = R.id.img_location;
      ImageView imgLocation = ViewBindings.findChildViewById(rootView, id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.live_input_layout;
      LinearLayout liveInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveInputLayout == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.rl_message_input;
      RelativeLayout rlMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (rlMessageInput == null) {
        break missingId;
      }

      id = R.id.send_button;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_location;
      RelativeLayout sendLocation = ViewBindings.findChildViewById(rootView, id);
      if (sendLocation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new LiveInputLayoutBinding((LinearLayout) rootView, acetMessageInput, imgLocation,
          liveInputLayout, placeholder, rlMessageInput, sendButton, sendLocation);
    }
    // id still holds the lookup that failed, and getResourceName expands it to the full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
