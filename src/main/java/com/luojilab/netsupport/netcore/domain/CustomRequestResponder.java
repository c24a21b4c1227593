/*
 * Sends request lifecycle events on to a responder registered for that request, looked up by the
 * request's internal id in a ConcurrentHashMap. Events for requests with no registered responder
 * are dropped. After an error, cancel or response event, the entry is removed only if the request
 * reports itself done. The pre-request event never removes it, so one request can still receive
 * its later events.
 */
package com.luojilab.netsupport.netcore.domain;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.eventbus.EventPreNetRequest;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestCanceled;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestError;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomRequestResponder implements RequestRespondable{
    private Map<String, RequestRespondable> mCustomRequestResponder = new ConcurrentHashMap<>();

    public boolean hasCustomResponder(Request request) {
        Preconditions.checkNotNull(request);
        // ConcurrentHashMap does not accept null keys, so every request passed here must have a
        // non-null internal id.
        return mCustomRequestResponder.get(request.getInternalId()) != null;
    }

    public void registerCustomResponder(Request request, RequestRespondable respondable) {
        Preconditions.checkNotNull(respondable);
        Preconditions.checkNotNull(request);
        // A second registration for the same internal id replaces the first responder.
        mCustomRequestResponder.put(request.getInternalId(), respondable);
    }

    public void removeCustomResponder(Request request) {
        Preconditions.checkNotNull(request);
        mCustomRequestResponder.remove(request.getInternalId());
    }

    @Override
    public void onPreNetRequest(EventPreNetRequest event) {

        RequestRespondable respondable = getCustomResponder(event.mRequest);
        if(respondable == null){
            return;
        }

        respondable.onPreNetRequest(event);
    }

    @Override
    public void onRequestError(EventRequestError event) {

        RequestRespondable respondable = getCustomResponder(event.mRequest);
        if(respondable == null){
            return;
        }

        respondable.onRequestError(event);

        // Removes the mapping only when the request is done, so a responder stays registered for
        // later events of a request that is not yet finished.
        clearRequestRecord(event.mRequest);
    }

    @Override
    public void onRequestCanceled(EventRequestCanceled event) {

        RequestRespondable respondable = getCustomResponder(event.mRequest);
        if(respondable == null){
            return;
        }

        respondable.onRequestCanceled(event);
        clearRequestRecord(event.mRequest);
    }

    @Override
    public void onReceiveResponse(EventResponse event) {

        RequestRespondable respondable = getCustomResponder(event.mRequest);

        if(respondable == null){
            return;
        }

        respondable.onReceiveResponse(event);
        clearRequestRecord(event.mRequest);
    }

    private RequestRespondable getCustomResponder(Request request){
        return mCustomRequestResponder.get(request.getInternalId());
    }


    /**
     * A request that is not done keeps its responder; removing it now would drop the events that
     * still follow.
     */
    private void clearRequestRecord(Request request){
        if (!request.isDone()) {
            return;
        }
        mCustomRequestResponder.remove(request.getInternalId());
    }
}
