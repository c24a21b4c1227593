/*
 * Passes an activity class to BaseEvent and exposes a public, mutable progress count held as a
 * long.
 */
package com.luojilab.bschool.data.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class AppUpdateProgressEvent extends BaseEvent {

    public long currentProgress;

    public AppUpdateProgressEvent(Class<?> activityCls, long currentProgress) {
        super(activityCls);
        this.currentProgress = currentProgress;
    }
}
