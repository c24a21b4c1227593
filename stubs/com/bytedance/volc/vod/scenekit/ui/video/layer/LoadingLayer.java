// Stand-in for the Volcengine scene kit's loading layer, which can't be had here: a spinner while the
// player prepares or buffers.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class LoadingLayer extends BaseLayer {
    private final Dispatcher.EventListener mListener = event -> {
        switch (event.code()) {
            case PlaybackEvent.Action.START_PLAYBACK:
            case PlayerEvent.State.PREPARING:
            case PlayerEvent.Info.BUFFERING_START:
                show();
                break;
            case PlayerEvent.State.PREPARED:
            case PlayerEvent.State.STARTED:
            case PlayerEvent.State.PAUSED:
            case PlayerEvent.State.STOPPED:
            case PlayerEvent.State.RELEASED:
            case PlayerEvent.State.COMPLETED:
            case PlayerEvent.State.ERROR:
            case PlayerEvent.Info.BUFFERING_END:
            case PlaybackEvent.Action.STOP_PLAYBACK:
                dismiss();
                break;
            default:
        }
    };

    @Override
    public String tag() {
        return "loading";
    }

    @Override
    protected View createView(ViewGroup parent) {
        ProgressBar bar = new ProgressBar(parent.getContext());
        bar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return bar;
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
