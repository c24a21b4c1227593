/*
 * Empty marker event with no fields and no BaseEvent source class.
 */
package com.luojilab.bschool.live.message.event;

public class UpdateInteractMsgEvent {
    public UpdateInteractMsgEvent() {
    }
}
