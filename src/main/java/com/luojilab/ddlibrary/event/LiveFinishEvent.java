/*
 * Field-less event type whose only member is an empty public constructor.
 */
package com.luojilab.ddlibrary.event;

public class LiveFinishEvent {


    public LiveFinishEvent() {
    }
}
