/*
 * Status marking a request as cancelled; it carries nothing beyond the request itself.
 */
package com.luojilab.common.request;

import com.luojilab.netsupport.netcore.domain.request.Request;

public final class StatusCanceled extends RequestStatus {

    public StatusCanceled(Request request) {
        super(request);
    }
}
