// Stand-in for the Volcengine player kit's InfoTrackWillChange event, which can't be had here: the payload the
// app's layers read.
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Event;

import java.util.List;

public class InfoTrackWillChange extends Event {
    public final int trackType;
    public final Track current;
    public final Track target;

    public InfoTrackWillChange(int trackType, Track current, Track target) {
        super(PlayerEvent.Info.TRACK_WILL_CHANGE);
        this.trackType = trackType;
        this.current = current;
        this.target = target;
    }
}
