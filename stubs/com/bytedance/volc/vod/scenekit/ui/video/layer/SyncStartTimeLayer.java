// Stand-in for the Volcengine scene kit's start-time layer, which can't be had here: remembers where each
// source was left (by media id) when its player is let go, and starts it there next time. A finished
// source starts from the beginning.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;

import java.util.HashMap;
import java.util.Map;

public class SyncStartTimeLayer extends BaseLayer {
    private static final Map<String, Long> sPositions = new HashMap<>();

    private final Dispatcher.EventListener mListener = event -> {
        Player player = event.owner(Player.class);
        if (player == null) return;
        MediaSource source = player.getDataSource();
        String key = source == null ? null : source.getMediaId();
        if (key == null) return;
        switch (event.code()) {
            case PlayerEvent.Action.PREPARE: {
                Long position = sPositions.get(key);
                if (position != null && position > 0) {
                    player.setStartTime(position);
                }
                break;
            }
            case PlayerEvent.Action.RELEASE:
                if (player.isInPlaybackState() && !player.isCompleted()) {
                    sPositions.put(key, player.getCurrentPosition());
                }
                break;
            case PlayerEvent.State.COMPLETED:
                sPositions.remove(key);
                break;
            default:
        }
    };

    @Override
    public String tag() {
        return "sync_start_time";
    }

    @Override
    protected View createView(ViewGroup parent) {
        return null;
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
