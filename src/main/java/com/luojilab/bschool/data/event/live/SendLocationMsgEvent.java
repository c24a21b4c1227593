/*
 * Carries only the Class tag passed to BaseEvent and no other data.
 */
package com.luojilab.bschool.data.event.live;

import com.luojilab.ddlibrary.event.BaseEvent;

public class SendLocationMsgEvent extends BaseEvent {

    public SendLocationMsgEvent(Class<?> tag) {
        super(tag);
    }

}
