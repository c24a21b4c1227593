/*
 * Event with no payload; LoopMessageProvider posts it from a delayed timer runnable.
 */
package com.luojilab.bschool.live.message.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class LiveTimerEvent extends BaseEvent {

    public LiveTimerEvent(Class<?> clazz) {
        super(clazz);
    }
}
