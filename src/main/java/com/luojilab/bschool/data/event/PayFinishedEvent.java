/*
 * Passes an activity class to BaseEvent and carries an id, a type string and an integer status,
 * each public and reassignable after construction.
 */
package com.luojilab.bschool.data.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class PayFinishedEvent extends BaseEvent {

    public String id;

    public String type;

    public int status;

    public PayFinishedEvent(Class<?> activityCls, String id, String type, int status) {
        super(activityCls);
        this.id = id;
        this.type = type;
        this.status = status;
    }
}
