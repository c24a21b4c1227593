/*
 * Carries one boolean play flag, set once in the constructor and returned as is by isPlay.
 */
package com.luojilab.common.event.course;

public class CourseLiveVodNotificationToPlayEvent {

    private boolean isPlay;

    public CourseLiveVodNotificationToPlayEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
