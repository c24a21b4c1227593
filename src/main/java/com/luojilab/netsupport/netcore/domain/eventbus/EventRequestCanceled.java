package com.luojilab.netsupport.netcore.domain.eventbus;

import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * A running request was canceled.
 */
public class EventRequestCanceled {
    public Request mRequest;

    public EventRequestCanceled(Request request) {
        mRequest = request;
    }
}
