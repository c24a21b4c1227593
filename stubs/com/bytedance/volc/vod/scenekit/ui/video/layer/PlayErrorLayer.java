// Stand-in for the Volcengine scene kit's play-error layer, which can't be had here: when playback fails
// it says so and offers to play again.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class PlayErrorLayer extends BaseLayer {
    private final Dispatcher.EventListener mListener = event -> {
        switch (event.code()) {
            case PlayerEvent.State.ERROR:
                show();
                break;
            case PlaybackEvent.Action.START_PLAYBACK:
            case PlaybackEvent.Action.STOP_PLAYBACK:
            case PlayerEvent.State.STARTED:
                dismiss();
                break;
            default:
        }
    };

    @Override
    public String tag() {
        return "play_error";
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setText("播放失败，点击重试");
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#CC000000"));
        text.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        text.setOnClickListener(v -> {
            dismiss();
            PlaybackController controller = controller();
            if (controller != null) {
                controller.stopPlayback();
            }
            startPlayback();
        });
        return text;
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        controller.addPlaybackListener(mListener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(mListener);
    }
}
