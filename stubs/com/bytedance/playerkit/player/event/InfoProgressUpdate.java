// Stand-in for the Volcengine player kit's InfoProgressUpdate event, which can't be had here: the payload the
// app's layers read.
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Event;

import java.util.List;

public class InfoProgressUpdate extends Event {
    public final long currentPosition;
    public final long duration;

    public InfoProgressUpdate(long currentPosition, long duration) {
        super(PlayerEvent.Info.PROGRESS_UPDATE);
        this.currentPosition = currentPosition;
        this.duration = duration;
    }
}
