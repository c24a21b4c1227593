/*
 * Holds a swipe flag plus a page hash code, which the one-argument constructor leaves at 0.
 */
package com.luojilab.bschool.data.event;

public class WebBackEvent {
    public int pageHashCode;
    public boolean swipe;
    public WebBackEvent(int pageHashCode, boolean swipe) {
        this.pageHashCode = pageHashCode;
        this.swipe = swipe;
    }

    public WebBackEvent(boolean swipe) {
        this.swipe = swipe;
    }
}
