/*
 * Declares one callback for each stage of a Request: before the network call, data arriving with
 * its DataFrom source, an error with its RequestErrorInfo, and a cancel.
 */
package com.luojilab.netsupport.netcore.domain;

import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.request.Request;

public interface CustomResponseCallback {
    void preNetRequest(Request request);

    void onDataResponse(Request request, DataFrom dataFrom);

    void onNetError(Request request, RequestErrorInfo errorInfo);

    void onNetCanceled(Request request);
}
