/*
 * Carries a single play flag for the notification bar live player, set in the constructor and read
 * by isPlay.
 */
package com.luojilab.common.event.course;

/**
 * 说明：通知栏直播事件
 */
public class CourseLivePlayNotificationEvent {

    private boolean isPlay;

    public CourseLivePlayNotificationEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
