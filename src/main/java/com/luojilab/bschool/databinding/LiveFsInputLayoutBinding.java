/*
 * Binds a RelativeLayout root that holds an included input layout and a top close view. bind finds
 * the included layout's root under R.id.input and passes it to LiveInputLayoutBinding.bind. A
 * missing view inside the included layout is therefore reported by that nested bind, with its own
 * id. The result holds the nested binding as input, next to the directly found topCloseView.
 */
package com.luojilab.bschool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luojilab.bschool.R;

public final class LiveFsInputLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view: its getRoot() is the view found under R.id.input.
   */
  @NonNull
  public final LiveInputLayoutBinding input;

  @NonNull
  public final LinearLayout topCloseView;

  private LiveFsInputLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LiveInputLayoutBinding input, @NonNull LinearLayout topCloseView) {
    this.rootView = rootView;
    this.input = input;
    this.topCloseView = topCloseView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFsInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFsInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the root stays unattached, and addView below
    // attaches it only on request. attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.live_fs_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFsInputLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.input;
      View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      // Binding the included view here checks all of its children before topCloseView is looked
      // up. An absent child inside it therefore throws from the nested bind first, even when
      // top_close_view is also missing.
      LiveInputLayoutBinding inputBinding = LiveInputLayoutBinding.bind(input);

      id = R.id.top_close_view;
      LinearLayout topCloseView = ViewBindings.findChildViewById(rootView, id);
      if (topCloseView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new LiveFsInputLayoutBinding((RelativeLayout) rootView, inputBinding, topCloseView);
    }
    // Only failures at this level reach here, either input or top_close_view, because the nested
    // bind throws on its own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
