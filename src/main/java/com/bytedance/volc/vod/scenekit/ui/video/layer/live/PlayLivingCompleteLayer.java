/*
 * Shows a full-size replay prompt over the player and drives it from playback events while a
 * playback controller is bound. Event codes 2004, 10002 and 10003 dismiss it, and code 2008 shows
 * it unless the player loops. A tap rewinds the progress stored in VodUtils to 0, keeping its
 * duration, and posts CoursePlayNotificationEvent(true) on EventBus.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.event.course.CourseLiveVodNotificationToPlayEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.utils.vod.VodUtils;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public class PlayLivingCompleteLayer extends AnimateLayer {

  @Nullable
  @Override
  protected View createView(@NonNull ViewGroup superContainer) {
    TextView textView = new TextView(superContainer.getContext());
    textView.setGravity(Gravity.CENTER);
    textView.setText(R.string.vevod_play_complete_replay);
    textView.setTextColor(superContainer.getResources().getColor(android.R.color.white));
    textView.setBackgroundColor(textView.getResources().getColor(R.color.vevod_play_complete_background));
    textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    textView.setOnClickListener(v -> {
      Pair<Double, Integer> progressAndDuration = VodUtils.getInstance().getProgressAndDuration();
      // Only the progress is reset; for example, a stored (87.5, 600) becomes (0.0, 600).
      VodUtils.getInstance().setProgressAndDuration(new Pair<>(0D, progressAndDuration.getSecond()));
      EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
    });
    return textView;
  }

  @Override
  public String tag() {
    return "play_complete";
  }

  @Override
  protected void onBindPlaybackController(@NonNull PlaybackController controller) {
    controller.addPlaybackListener(listener);
  }

  @Override
  protected void onUnbindPlaybackController(@NonNull PlaybackController controller) {
    controller.removePlaybackListener(listener);
  }

  /**
   * The listener is registered in onBindPlaybackController and removed in
   * onUnbindPlaybackController, so events only arrive while a controller is bound.
   */
  private final Dispatcher.EventListener listener = new Dispatcher.EventListener() {
    @Override
    public void onEvent(@NonNull Event event) {
      switch (event.code()) {
        case 2004:
        case 10002:
        case 10003:
          dismiss();
          break;
        case 2008:
          Player player = event.owner(Player.class);
          // A released player is left alone: no overlay is shown and no event is posted.
          if (!player.isReleased()) {
            if (!player.isLooping()) {
              animateShow(false);
            }
            // This event is posted whether or not the player loops.
            EventBus.getDefault().post(new CourseLiveVodNotificationToPlayEvent(false));
          }
          break;
      }
    }
  };
}
