/*
 * Carries one boolean play flag, fixed at construction and returned unchanged by isPlay.
 */
package com.luojilab.common.event.course;

public class CourseLiveNotificationToPlayEvent {

    private boolean isPlay;

    public CourseLiveNotificationToPlayEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
