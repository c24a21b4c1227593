// Stand-in for the scene kit's progress bar layer as the app changed it (the class is missing): the app's
// own TimeProgressBarShortLayer is the same bar, so this one builds on it and adds what the course page
// and the other layers call: the audio-mode switch on the bar and unlock.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressBarShortLayer;
import com.luojilab.common.utils.vod.VodUtils;

public class TimeProgressBarLayer extends TimeProgressBarShortLayer {
    private View mSwitchAudio;
    private boolean mSwitchAudioVisible = true;

    @Override
    protected View createView(ViewGroup container) {
        View view = super.createView(container);
        mSwitchAudio = view.findViewById(R.id.iv_course_switch_audio);
        if (mSwitchAudio != null) {
            applySwitchAudioVisibility();
            // Same as the title bar's switch: the player and VodUtils go into audio mode together
            // and the audio background shows.
            mSwitchAudio.setOnClickListener(v -> {
                Player player = player();
                if (player != null) {
                    player.setRadioMode(true);
                    VodUtils.getInstance().setRadioMode(true);
                }
                setSwitchAudioVisibility(false);
                VideoLayerHost host = layerHost();
                AudioPlaybackBgLayer audioLayer = host == null ? null : host.findLayer(AudioPlaybackBgLayer.class);
                if (audioLayer != null) {
                    audioLayer.show();
                }
            });
        }
        return view;
    }

    public void setSwitchAudioVisibility(boolean visible) {
        mSwitchAudioVisible = visible;
        applySwitchAudioVisibility();
    }

    private void applySwitchAudioVisibility() {
        if (mSwitchAudio == null) return;
        boolean audioOnly = VodUtils.getInstance().getRadio() || VodUtils.getInstance().getRadioMode();
        mSwitchAudio.setVisibility(mSwitchAudioVisible && !audioOnly ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        applySwitchAudioVisibility();
    }

    /**
     * Unlocks the layer host, so the bar and the other layers take touches again.
     */
    public void unlock() {
        VideoLayerHost host = layerHost();
        if (host != null) {
            host.setLocked(false);
        }
    }

    @Override
    public String tag() {
        return "time_progress_bar";
    }
}
