package com.luojilab.netsupport.netcore.domain.eventbus;

import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * A request is about to go to the network.
 */
public class EventPreNetRequest {
    public Request mRequest;

    public EventPreNetRequest(Request request) {
        mRequest = request;
    }
}
