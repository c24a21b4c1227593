/*
 * Shows a centered loading spinner inflated from vevod_loading_layer, with no behaviour beyond its
 * tag.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class LoadingLivingLayer extends AnimateLayer {

  @Nullable
  @Override
  protected View createView(@NonNull ViewGroup superContainer) {
    ProgressBar progressBar = (ProgressBar) LayoutInflater.from(superContainer.getContext())
        .inflate(R.layout.vevod_loading_layer, superContainer, false);
    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
    ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
    return progressBar;
  }

  @Override
  public String tag() {
    return "livingLoading";
  }
}
