package com.luojilab.reporter.reporter.bean;

/**
 * The "time" part of a time record: the span "start-end" (scope), the playback speed and the model
 * (1 app use, 2 media).
 */
public class TimeBean {
    private int speed;
    private String scope;
    private int model;
    private String extra;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
