/*
 * Plain holder pairing a display text with a trackinfo string; FilterAdapter shows the text and
 * passes the trackinfo to its ForegroundListener.
 */
package com.luojilab.ddui.search;

public class ExpoBean {
    private String text;
    private String trackinfo;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTrackinfo() {
        return trackinfo;
    }

    public void setTrackinfo(String trackinfo) {
        this.trackinfo = trackinfo;
    }
}
