/*
 * Carries a single flag where true asks for play and false for pause, fixed at construction.
 */
package com.luojilab.common.event.course;

/**
 * 通知H5播放或者暂停
 */

public class CourseLivePlayOrPauseEvent {
    private boolean isPlay;

    public CourseLivePlayOrPauseEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }
}
