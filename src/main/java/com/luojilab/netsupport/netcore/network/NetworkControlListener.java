/*
 * Callbacks for a request's life cycle: one before the request is sent, one when a response
 * arrives, and one when it fails with error details.
 */
package com.luojilab.netsupport.netcore.network;

import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * 请求发出前,返回后,失败的回调处理
 *
 */
public interface NetworkControlListener {
    void handlePreNetRequest(Request request);

    void handleReceivedResponse(EventResponse response);

    void handleNetRequestError(Request request, RequestErrorInfo errorInfo);
}
