package com.luojilab.reporter.reporter.bean;

/**
 * The "rpoint" part of a VIP point record: when, the value (percent or time), the method
 * (0 normal, 1 live, 2 audio/video progress), the step interval and the model.
 */
public class RPointBean {
    private String extra;
    private long timestamp;
    private double value;
    private int method;
    private int interval;
    private int model;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
