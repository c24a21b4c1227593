package com.luojilab.ddlibrary.event;

/**
 * Base of the EventBus events that say which class sent them, so a receiver can ignore its own.
 */
public class BaseEvent {
    public Class mFrom;

    public BaseEvent(Class<?> from) {
        this.mFrom = from;
    }
}
