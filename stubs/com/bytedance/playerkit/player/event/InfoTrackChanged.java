// Stand-in for the Volcengine player kit's InfoTrackChanged event, which can't be had here: the payload the
// app's layers read.
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Event;

import java.util.List;

public class InfoTrackChanged extends Event {
    public final int trackType;
    public final Track pre;
    public final Track current;

    public InfoTrackChanged(int trackType, Track pre, Track current) {
        super(PlayerEvent.Info.TRACK_CHANGED);
        this.trackType = trackType;
        this.pre = pre;
        this.current = current;
    }
}
