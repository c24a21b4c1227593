/*
 * Its three fields are final and set only by the constructor, yet the JsonObject is stored by
 * reference, not copied, and so stays mutable.
 */
package com.luojilab.bschool.data.event.live;

import com.google.gson.JsonObject;

/**
 * 直播间视频播放事件
 */

public class LiveSegmentVideoPlayEvent {

    public final JsonObject data;
    public final String source;
    public final long activityHash;

    public LiveSegmentVideoPlayEvent(JsonObject data, String source, long activityHash){
        this.data = data;
        this.source = source;
        this.activityHash = activityHash;
    }

}
