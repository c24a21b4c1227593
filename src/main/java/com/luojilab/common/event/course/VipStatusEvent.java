/*
 * Carries one subscription flag, fixed at construction and read through isSubscribe; there is no
 * setter.
 */
package com.luojilab.common.event.course;

public class VipStatusEvent {
    //是否订阅
    private boolean isSubscribe;

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public VipStatusEvent(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
