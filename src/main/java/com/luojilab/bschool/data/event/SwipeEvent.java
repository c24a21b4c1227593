/*
 * Carries a swipe flag and a page hash code; the one-argument constructor leaves pageHashCode at
 * 0.
 */
package com.luojilab.bschool.data.event;

public class SwipeEvent {
    public int pageHashCode;
    public boolean swipe;
    public SwipeEvent(int pageHashCode, boolean swipe) {
        this.pageHashCode = pageHashCode;
        this.swipe = swipe;
    }

    public SwipeEvent(boolean swipe) {
        this.swipe = swipe;
    }
}
