/*
 * Event carrying a room id and a like counter; the constructor stores both in public fields after
 * passing the source class to BaseEvent.
 */
package com.luojilab.bschool.live.message.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class LikeCountEvent extends BaseEvent {
    public long likeCount;
    public String roomId;

    public LikeCountEvent(Class<?> clazz, String roomId, long likeCounter) {
        super(clazz);
        this.roomId = roomId;
        this.likeCount = likeCounter;
    }
}
