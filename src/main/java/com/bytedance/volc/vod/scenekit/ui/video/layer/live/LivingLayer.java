/*
 * Draws the controls shown over a running live stream: a full-screen button, a back button, a
 * share button and two viewer-count labels. When full screen is active, the back and share buttons
 * first leave it through FullScreenLayer, and show() keeps the full-screen button hidden only
 * while in full screen. setNumberViewers keeps the counts in fields, so they are applied at
 * createView if set earlier, or at once if the views already exist.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.FullScreenLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.event.course.CourseLiveShareEvent;

import org.greenrobot.eventbus.EventBus;

public class LivingLayer extends AnimateLayer {

  private AppCompatImageView mFullScreen;
  private AppCompatImageView liveReturn;
  private AppCompatImageView liveShare;
  private AppCompatTextView livingNumberViewers;
  private AppCompatTextView liveNumberViewers;
  /**
   * For both flags, 1 shows the matching count and any other value leaves the label empty.
   */
  private int showOnLineNumber;
  private int showLivePV;
  private int onLineNumber;
  private int livePV;

  public LivingLayer() {
    setIgnoreLock(true);
  }

  @Override
  public void onVideoViewPlaySceneChanged(int previous, int current) {
  }

  @Override
  public String tag() {
    return "living_live";
  }

  @Override
  protected View createView(ViewGroup superContainer) {
    View containerView = LayoutInflater.from(superContainer.getContext())
        .inflate(R.layout.living_layer, superContainer, false);
    liveReturn = containerView.findViewById(R.id.aci_live_return);
    mFullScreen = containerView.findViewById(R.id.aci_live_full_screen);
    liveShare = containerView.findViewById(R.id.aci_live_share);
    livingNumberViewers = containerView.findViewById(R.id.actv_living_number_viewers);
    liveNumberViewers = containerView.findViewById(R.id.actv_live_number_viewers);
    mFullScreen.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button is hidden here because show() only refreshes it when the layer is shown
        // again; the back button restores it on exit.
        mFullScreen.setVisibility(View.GONE);
        FullScreenLayer.enterFullScreen(videoView());
      }
    });

    liveReturn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // In full screen the back button only leaves full screen; outside it, the button asks the
        // activity to go back.
        if (FullScreenLayer.isFullScreen(videoView())) {
          mFullScreen.setVisibility(View.VISIBLE);
          FullScreenLayer.exitFullScreen(videoView());
        } else {
          try {
            if (activity() != null) {
              activity().onBackPressed();
            }
          } catch (NullPointerException e) {
            e.printStackTrace();
          }
        }
      }
    });

    // Applies counts stored by any setNumberViewers call made before the view existed. For
    // example, (1, 0, 35, 9) gives "35人看过" and an empty second label.
    livingNumberViewers.setText(showOnLineNumber == 1 ? onLineNumber + "人看过" : "");
    liveNumberViewers.setText(showLivePV == 1 ? livePV + "次观看" : "");

    liveShare.setOnClickListener(v -> {
      // Full screen is left before the share event is posted.
      if (FullScreenLayer.isFullScreen(videoView())) {
        FullScreenLayer.exitFullScreen(videoView());
      }
      EventBus.getDefault().post(new CourseLiveShareEvent());
    });
    return containerView;
  }

  @Override
  public void show() {
    super.show();
    if (FullScreenLayer.isFullScreen(videoView())) {
      mFullScreen.setVisibility(View.GONE);
    } else {
      mFullScreen.setVisibility(View.VISIBLE);
    }
  }

  public void setNumberViewers(int showOnLineNumber, int showLivePV, int onLineNumber, int livePV) {
    this.showOnLineNumber = showOnLineNumber;
    this.showLivePV = showLivePV;
    this.onLineNumber = onLineNumber;
    this.livePV = livePV;
    // Before createView the views are null, so only the fields are updated and createView applies
    // them later.
    if (livingNumberViewers != null && liveNumberViewers != null) {
      livingNumberViewers.setText(showOnLineNumber == 1 ? onLineNumber + "人看过" : "");
      liveNumberViewers.setText(showLivePV == 1 ? livePV + "次观看" : "");
    }
  }
}
