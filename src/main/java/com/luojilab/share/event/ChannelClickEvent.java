package com.luojilab.share.event;

/**
 * Posted when a share channel is picked; id -1 with the cancel text means the sheet closed without
 * a pick.
 */
public class ChannelClickEvent {
    public final int channelId;
    public final String channelName;

    public ChannelClickEvent(int channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }
}
