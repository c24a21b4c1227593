/*
 * Carries an int index and an int subscription value together, both fixed at construction; neither
 * value is range-checked by this class.
 */
package com.luojilab.common.event.course;

/**
 * 说明：视频播放逻辑数据
 */
public class CoursePlayEvent {
    private int index;
    //是否订阅
    private int isSubscribe;

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public int getIndex() {
        return index;
    }

    public CoursePlayEvent(int index, int isSubscribe) {
        this.index = index;
        this.isSubscribe = isSubscribe;
    }
}
