/*
 * Status for a request that failed at the network level, pairing the request with its error
 * details. Construction throws NullPointerException if either one is null.
 */
package com.luojilab.common.request;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.request.Request;

public final class StatusNetError extends RequestStatus {

    public final RequestErrorInfo errorInfo;

    public StatusNetError(Request request, RequestErrorInfo errorInfo) {
        super(request);
        Preconditions.checkNotNull(errorInfo);
        this.errorInfo = errorInfo;
    }
}
