package com.luojilab.inapp.push.event;

/**
 * Posted on the EventBus when an HTTP-channel request answers with a non-2xx status or no body.
 */
public class InAppPushHttpErrorEvent {

    public final int code;
    public final String message;

    public InAppPushHttpErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
