/*
 * Wraps the dialog_environment_switch_layout view tree in an object whose fields point at its root
 * LinearLayout and five TextViews. Both inflate overloads build the tree and pass it to bind,
 * which resolves each child by id once, so callers need no later findViewById calls. bind can also
 * wrap a tree that was inflated somewhere else. A missing child stops construction with an
 * exception that names the resource.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class DialogEnvironmentSwitchLayoutBinding implements ViewBinding {
  /**
   * The exact view given to bind, cast to LinearLayout and returned by getRoot as the top of the
   * tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debug;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView release;

  @NonNull
  public final TextView simulation;

  @NonNull
  public final TextView title;

  private DialogEnvironmentSwitchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView debug, @NonNull TextView message, @NonNull TextView release,
      @NonNull TextView simulation, @NonNull TextView title) {
    this.rootView = rootView;
    this.debug = debug;
    this.message = message;
    this.release = release;
    this.simulation = simulation;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnvironmentSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnvironmentSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params for the root without
    // attaching it, and the tree is added below at most once. With attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_environment_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnvironmentSwitchLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // A break leaves this block with id still holding the lookup that failed and skips the return.
    // For example, if release is absent, debug and message are found first, id ends as
    // R.id.release, and the exception text ends with that resource's full name.
    missingId: {
      id = R.id.debug;
      TextView debug = ViewBindings.findChildViewById(rootView, id);
      if (debug == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.release;
      TextView release = ViewBindings.findChildViewById(rootView, id);
      if (release == null) {
        break missingId;
      }

      id = R.id.simulation;
      TextView simulation = ViewBindings.findChildViewById(rootView, id);
      if (simulation == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogEnvironmentSwitchLayoutBinding((LinearLayout) rootView, debug, message,
          release, simulation, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
