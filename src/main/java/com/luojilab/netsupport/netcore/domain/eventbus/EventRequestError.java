/*
 * Carries a failed request together with its error info as one event object; both public fields
 * are set once in the constructor.
 */
package com.luojilab.netsupport.netcore.domain.eventbus;

import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.request.Request;

/**
 * EventRequestError
 * 请求错误事件
 */

public class EventRequestError {
    public RequestErrorInfo mErrorInfo;
    public Request mRequest;

    public EventRequestError(Request request,RequestErrorInfo errorInfo) {
        mErrorInfo = errorInfo;
        mRequest = request;
    }
}
