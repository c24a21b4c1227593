/*
 * Wraps the chosen ShareType in a public field that can be reassigned.
 */
package com.luojilab.bschool.data.event.live;

import com.luojilab.share.channel.ShareType;

public class LiveImageShareChannelClickEvent {

    public ShareType channel;

    public LiveImageShareChannelClickEvent(ShareType channel) {
        this.channel = channel;
    }
}
