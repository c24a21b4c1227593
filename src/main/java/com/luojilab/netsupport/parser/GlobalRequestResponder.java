/*
 * Implements RequestRespondable with empty bodies for all four callbacks. Error, pre-request,
 * response and cancellation events passed to it therefore have no effect, and nothing is stored.
 */
package com.luojilab.netsupport.parser;

import com.luojilab.netsupport.netcore.domain.RequestRespondable;
import com.luojilab.netsupport.netcore.domain.eventbus.EventPreNetRequest;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestCanceled;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestError;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;

public class GlobalRequestResponder implements RequestRespondable {
    @Override
    public void onRequestError(EventRequestError requestError) {

    }

    @Override
    public void onPreNetRequest(EventPreNetRequest preNetRequest) {

    }

    @Override
    public void onReceiveResponse(EventResponse requestResponse) {

    }

    @Override
    public void onRequestCanceled(EventRequestCanceled requestCanceled) {

    }
}
