package com.luojilab.netsupport.netcore.domain.eventbus;

import com.luojilab.netsupport.netcore.domain.DataFrom;
import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * An answer of a request: its result is {@code mRequest.getResult()}, taken from the cache or the
 * network as {@code mDataFrom} says.
 */
public class EventResponse {
    public Request mRequest;
    public DataFrom mDataFrom;

    public EventResponse(Request request, DataFrom dataFrom) {
        mRequest = request;
        mDataFrom = dataFrom;
    }
}
