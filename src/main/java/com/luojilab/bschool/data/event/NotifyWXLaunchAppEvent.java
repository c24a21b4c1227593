/*
 * Passes an activity class to BaseEvent and carries one result string in the public reslut field.
 */
package com.luojilab.bschool.data.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class NotifyWXLaunchAppEvent extends BaseEvent {

    public String reslut;

    public NotifyWXLaunchAppEvent(Class<?> activityCls, String reslut) {
        super(activityCls);
        this.reslut = reslut;
    }
}
