/*
 * Event carrying a live id, a title and an image URL; the constructor's imgUrl argument is stored
 * in the field img.
 */
package com.luojilab.bschool.live.message.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class SubscribeBubbleEvent extends BaseEvent {
    public String img;
    public int live_id;
    public String title;

    public SubscribeBubbleEvent(Class<?> clazz, int liveId, String title, String imgUrl) {
        super(clazz);
        this.live_id = liveId;
        this.title = title;
        this.img = imgUrl;
    }
}
