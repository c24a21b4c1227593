/*
 * Reports success or failure for the message identified by a UUID, passing the Class on to
 * BaseEvent.
 */
package com.luojilab.bschool.data.event.live;

import com.luojilab.ddlibrary.event.BaseEvent;

import java.util.UUID;

public class MsgSendStatusEvent extends BaseEvent{

    public UUID uuid;
    public boolean isSuccess;

    public MsgSendStatusEvent(Class<?> tag,UUID uuid, boolean isSuccess) {
        super(tag);
        this.uuid = uuid;
        this.isSuccess = isSuccess;
    }
}
