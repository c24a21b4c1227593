/*
 * Carries a show flag, read through getShowStatues, and a live flag; the one-argument constructor
 * leaves isLive false.
 */
package com.luojilab.bschool.data.event;

public class MiniBarControlShowEvent {
    private boolean isShow;
    private boolean isLive;
    public MiniBarControlShowEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public MiniBarControlShowEvent(boolean isShow,boolean isLive) {
        this.isShow = isShow;
        this.isLive = isLive;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean getShowStatues() {
        return isShow;
    }
}
