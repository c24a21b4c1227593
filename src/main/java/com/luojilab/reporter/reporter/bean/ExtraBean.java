/*
 * Plain data holder for an item duration and a log string, with getters and setters that keep the
 * snake_case field names.
 */
package com.luojilab.reporter.reporter.bean;

public class ExtraBean {
    private int item_duration;
    private String log;

    public int getItem_duration() {
        return item_duration;
    }

    public void setItem_duration(int item_duration) {
        this.item_duration = item_duration;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
