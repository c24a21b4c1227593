/*
 * Holds one status int that is final and can be read only through getStatus.
 */
package com.luojilab.bschool.data.event.live;

public class LiveSubscribeUpdateEvent {

    private final int status;

    public LiveSubscribeUpdateEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
