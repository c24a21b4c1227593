package com.luojilab.netsupport.netcore.domain;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * Runs requests on the shared RequestExecutor and keeps the responders registered for single
 * requests.
 */
public class RequestManager {
    private static volatile RequestManager sInstance;

    private final RequestExecutor mRequestExecutor = new RequestExecutor();
    private final CustomRequestResponder mCustomRequestResponder = new CustomRequestResponder();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }

    public void enqueueRequest(Request request) {
        Preconditions.checkNotNull(request);
        mRequestExecutor.submitRequest(request);
    }

    /**
     * Runs the request and tells {@code responder} of its steps.
     */
    public void enqueueRequest(Request request, RequestRespondable responder) {
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(responder);
        mCustomRequestResponder.registerCustomResponder(request, responder);
        mRequestExecutor.submitRequest(request);
    }

    /**
     * Cancels every queued and running request with this id.
     */
    @SuppressWarnings("deprecation")
    public void cancelRequest(String requestId) {
        mRequestExecutor.cancelRequest(requestId);
    }

    /**
     * Cancels this request and forgets its responder.
     */
    public void cancelRequest(Request request) {
        Preconditions.checkNotNull(request);
        mCustomRequestResponder.removeCustomResponder(request);
        mRequestExecutor.cancelRequest(request);
    }

    public int getRunningRequestCount(String requestId) {
        return mRequestExecutor.getRunningRequestCount(requestId);
    }

    public CustomRequestResponder getCustomRequestResponder() {
        return mCustomRequestResponder;
    }
}
