/*
 * Plain bean holding a single integer item duration, accessed through its getter and setter.
 */
package com.luojilab.common.reporter.vod.bean;

public class ExtraBean {
    private int item_duration;

    public int getItem_duration() {
        return item_duration;
    }

    public void setItem_duration(int item_duration) {
        this.item_duration = item_duration;
    }
}
