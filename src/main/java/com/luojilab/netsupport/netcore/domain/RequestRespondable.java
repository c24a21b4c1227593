package com.luojilab.netsupport.netcore.domain;

import com.luojilab.netsupport.netcore.domain.eventbus.EventPreNetRequest;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestCanceled;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestError;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;

/**
 * Told of each step of a request: before it goes to the network, its answers, its errors and its
 * cancellation. Called on the thread that performs the request.
 */
public interface RequestRespondable {
    void onPreNetRequest(EventPreNetRequest event);

    void onRequestError(EventRequestError event);

    void onRequestCanceled(EventRequestCanceled event);

    void onReceiveResponse(EventResponse event);
}
