/*
 * Pairs two string ids, stored exactly as passed, with no null or empty checks.
 */
package com.luojilab.bschool.data.event.live;

/**
 * 直播间播放新幻灯片
 */

public class LiveSegmentPlayingEvent {

    public String modularId;
    public String ddmediaId;

    public LiveSegmentPlayingEvent(String modularId, String ddmediaId){
        this.modularId = modularId;
        this.ddmediaId = ddmediaId;
    }

}
