/*
 * Empty marker type with no fields; its class is the whole message.
 */
package com.luojilab.bschool.data.event;

public class VipInfoUpdateEvent {

    public VipInfoUpdateEvent() {
    }
}
