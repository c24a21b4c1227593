/*
 * Base for all request states. Each subclass wraps a request that is checked to be non-null when
 * constructed, and exposes that request's id.
 */
package com.luojilab.common.request;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.request.Request;

public abstract class RequestStatus {

    public final Request request;

    public RequestStatus(Request request) {
        // Guava's check throws NullPointerException on a null request, so subclasses never hold a
        // null request.
        Preconditions.checkNotNull(request);
        this.request = request;
    }

    public final String getRequestId() {
        return request.getRequestId();
    }
}
