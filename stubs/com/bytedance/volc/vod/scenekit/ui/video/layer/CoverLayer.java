// Stand-in for the Volcengine scene kit's cover layer, which can't be had here: covers the picture from
// the start of playback until it plays (the stand-in player has no first-frame event), and while the
// playback is stopped.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.PlaybackEvent;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class CoverLayer extends BaseLayer {
    private final Dispatcher.EventListener mListener = event -> {
        switch (event.code()) {
            case PlaybackEvent.Action.START_PLAYBACK:
                show();
                break;
            case PlayerEvent.State.STARTED:
            case PlayerEvent.State.ERROR:
                dismiss();
                break;
            default:
        }
    };

    @Override
    public String tag() {
        return "cover";
    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setBackgroundColor(Color.BLACK);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return view;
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
