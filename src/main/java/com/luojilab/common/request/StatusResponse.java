/*
 * Status for a request that produced a result, recording where the data came from together with
 * the result object. The source must be non-null, but the result may be null.
 */
package com.luojilab.common.request;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.domain.DataFrom;
import com.luojilab.netsupport.netcore.domain.request.Request;

public final class StatusResponse extends RequestStatus {

    public final DataFrom dataFrom;
    public final Object result;

    public StatusResponse(Request request, DataFrom dataFrom, Object result) {
        super(request);
        Preconditions.checkNotNull(dataFrom);
        this.dataFrom = dataFrom;
        this.result = result;
    }

}
