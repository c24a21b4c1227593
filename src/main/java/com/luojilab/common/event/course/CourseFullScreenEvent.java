/*
 * Carries one flag fixed at construction; isFull returns true for full screen and false otherwise.
 */
package com.luojilab.common.event.course;

/**
 * 说明：视频全屏
 */
public class CourseFullScreenEvent {
    private boolean isFull;

    public CourseFullScreenEvent(boolean isFull) {
        this.isFull = isFull;
    }

    public boolean isFull() {
        return isFull;
    }
}
