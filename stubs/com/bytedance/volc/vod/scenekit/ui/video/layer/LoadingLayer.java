// Stand-in for the Volcengine scene kit's loading layer, which can't be had here: a spinner while the
// player prepares or buffers.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

public class LoadingLayer extends BaseLayer {
    private final Dispatcher.EventListener mListener = event -> {
        switch (event.code()) {
            case 10002:
            case 2001:
            case 3007:
                show();
                break;
            case 2002:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
            case 2009:
            case 3008:
            case 10003:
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
