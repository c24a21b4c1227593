/*
 * Carries one show flag for the mini bar, fixed at construction and returned by isShow.
 */
package com.luojilab.common.event.course;

public class MiniBarCloseEvent {

    private boolean isShow;

    public MiniBarCloseEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
