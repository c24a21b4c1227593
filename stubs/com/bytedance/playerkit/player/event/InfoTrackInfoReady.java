// Stand-in for the Volcengine player kit's InfoTrackInfoReady event, which can't be had here: the payload the
// app's layers read.
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Event;

import java.util.List;

public class InfoTrackInfoReady extends Event {
    public final int trackType;
    public final List<Track> tracks;

    public InfoTrackInfoReady(int trackType, List<Track> tracks) {
        super(PlayerEvent.Info.TRACK_INFO_READY);
        this.trackType = trackType;
        this.tracks = tracks;
    }
}
