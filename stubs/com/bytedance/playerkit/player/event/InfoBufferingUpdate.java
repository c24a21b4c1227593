// Stand-in for the Volcengine player kit's InfoBufferingUpdate event, which can't be had here: the payload the
// app's layers read.
package com.bytedance.playerkit.player.event;

import com.bytedance.playerkit.player.PlayerEvent;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Event;

import java.util.List;

public class InfoBufferingUpdate extends Event {
    public final int percent;

    public InfoBufferingUpdate(int percent) {
        super(PlayerEvent.Info.BUFFERING_UPDATE);
        this.percent = percent;
    }
}
