// Stand-in for the Volcengine scene kit's quality dialog, which can't be had here: lists the player's video
// tracks (from 3013/3015) and switches to the one picked.
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.event.InfoTrackChanged;
import com.bytedance.playerkit.player.event.InfoTrackInfoReady;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.ui.video.layer.Layers;

import java.util.ArrayList;
import java.util.List;

public class QualitySelectDialogLayer extends DialogListLayer<Track> {

    private final Dispatcher.EventListener mListener = event -> {
        switch (event.code()) {
            case PlayerEvent.Info.TRACK_INFO_READY: {
                InfoTrackInfoReady e = event.cast(InfoTrackInfoReady.class);
                if (e.trackType == Track.TRACK_TYPE_VIDEO) {
                    bind(e.tracks, event.owner(Player.class));
                }
                break;
            }
            case PlayerEvent.Info.TRACK_CHANGED: {
                InfoTrackChanged e = event.cast(InfoTrackChanged.class);
                if (e.trackType == Track.TRACK_TYPE_VIDEO) {
                    adapter().setSelected(adapter().findItem(e.current));
                }
                break;
            }
            default:
        }
    };

    public QualitySelectDialogLayer() {
        adapter().setOnItemClickListener((position, holder) -> {
            Item<Track> item = adapter().getItem(position);
            Player player = player();
            if (item != null && player != null) {
                player.selectTrack(Track.TRACK_TYPE_VIDEO, item.obj);
            }
            animateDismiss();
        });
    }

    private void bind(List<Track> tracks, Player player) {
        List<Item<Track>> items = new ArrayList<>();
        for (Track track : tracks) {
            Quality quality = track.getQuality();
            items.add(new Item<>(track, quality != null ? quality.getQualityDesc() : track.getUrl()));
        }
        adapter().setList(items);
        if (player != null) {
            adapter().setSelected(adapter().findItem(player.getSelectedTrack(Track.TRACK_TYPE_VIDEO)));
        }
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        controller.addPlaybackListener(mListener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(mListener);
    }

    @Override
    protected int backPressedPriority() {
        return Layers.BackPriority.QUALITY_SELECT_DIALOG_LAYER_BACK_PRIORITY;
    }

    @Override
    public String tag() {
        return "quality_select";
    }
}
