/*
 * Extends the network response callback so that a network failure, after the base handling has
 * run, is also broadcast on the default EventBus as an EventRequestError carrying the failed
 * request and its error info.
 */
package com.luojilab.ddlibrary.baseservice.inapppush;

import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.SimpleCustomResponseCallback;
import com.luojilab.netsupport.netcore.domain.eventbus.EventRequestError;
import com.luojilab.netsupport.netcore.domain.request.Request;

import org.greenrobot.eventbus.EventBus;

public class CreateTokenResponseCallback extends SimpleCustomResponseCallback {
    @Override
    public void onNetError(Request request, RequestErrorInfo requestErrorInfo) {
        super.onNetError(request, requestErrorInfo);
        EventBus.getDefault().post(new EventRequestError(request, requestErrorInfo));
    }
}
