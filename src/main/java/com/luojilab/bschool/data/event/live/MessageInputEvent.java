/*
 * Carries an input string plus a type string, tagged with a Class through BaseEvent.
 */
package com.luojilab.bschool.data.event.live;

import com.luojilab.ddlibrary.event.BaseEvent;

public class MessageInputEvent extends BaseEvent {
    public static final String MSG_TYPE_TEXT = "TEXT";
    public static final String MSG_TYPE_LOCATION = "LOCATION";
    public static final String MSG_TYPE_ASK = "ASK";
    public String message;
    /**
     * This is a free string: the constructor accepts any value, not only the three constants
     * above.
     */
    public String type;

    public MessageInputEvent(Class<?> tag, String message, String type) {
        super(tag);
        this.message = message;
        this.type = type;
    }
}
