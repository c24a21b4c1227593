/*
 * Carries one play flag, set in the constructor and read back unchanged through isPlay.
 */
package com.luojilab.common.event.course;

public class CoursePlayNotificationEvent {

    private boolean isPlay;

    public CoursePlayNotificationEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
