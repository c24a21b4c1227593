// Stand-in for the Volcengine player kit's event, which can't be had here: a code, the object that sent
// it, and (in subclasses) the payload fields the app's layers read.
package com.bytedance.playerkit.utils.event;

public class Event {
    private final int code;
    private Object owner;

    public Event(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public Event init(Object owner) {
        this.owner = owner;
        return this;
    }

    public Object owner() {
        return owner;
    }

    public <T> T owner(Class<T> clazz) {
        return clazz.isInstance(owner) ? clazz.cast(owner) : null;
    }

    public <T extends Event> T cast(Class<T> clazz) {
        return clazz.cast(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + code + ")";
    }
}
