/*
 * Status marking a request as in progress; it carries nothing beyond the request itself.
 */
package com.luojilab.common.request;

import com.luojilab.netsupport.netcore.domain.request.Request;

public final class StatusLoading extends RequestStatus {

    public StatusLoading(Request request) {
        super(request);
    }
}
