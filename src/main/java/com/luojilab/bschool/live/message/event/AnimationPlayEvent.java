/*
 * Event with no payload of its own, only the source class passed to BaseEvent.
 */
package com.luojilab.bschool.live.message.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class AnimationPlayEvent extends BaseEvent {
    public AnimationPlayEvent(Class<?> clazz) {
        super(clazz);
    }
}
