/*
 * Callbacks a caller implements to follow a network request: loading state, a successful
 * EventResponse, or a failure carrying the Request and its RequestErrorInfo.
 */
package com.luojilab.bschool.net;

import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public interface NetCoreRequestListener {
    void loading();

    void success(EventResponse eventResponse);

    void failed(Request request, RequestErrorInfo errorInfo);
}
