/*
 * Carries the orientation as an int rather than a boolean, set once and returned by getIsVertical.
 */
package com.luojilab.common.event.course;

/**
 * 说明： 根据横竖屏数据显示水印
 */
public class CourseSwitchMonitorEvent {
    private int isVertical;

    public CourseSwitchMonitorEvent(int isVertical) {
        this.isVertical = isVertical;
    }

    public int getIsVertical() {
        return isVertical;
    }
}
