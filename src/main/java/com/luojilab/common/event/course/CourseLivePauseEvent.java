/*
 * Carries one boolean, set once in the constructor, that isLiving returns; the class holds no
 * other state.
 */
package com.luojilab.common.event.course;

/**
 * 说明：直播播放事件
 */
public class CourseLivePauseEvent {

    private boolean isLiving;

    public CourseLivePauseEvent(boolean isLiving) {
        this.isLiving = isLiving;
    }

    public boolean isLiving() {
        return isLiving;
    }
}
