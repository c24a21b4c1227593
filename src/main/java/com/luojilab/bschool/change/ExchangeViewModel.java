/*
 * Provides a BaseViewModel with no requests and no observable state: each of its three network
 * callbacks has an empty body, so any response, pre-request notice or error that reaches it is
 * dropped without effect.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class ExchangeViewModel extends BaseViewModel {


    /**
     * 处理服务器返回的结果
     *
     * @param response 从服务器请求返回的Response
     */
    @Override
    public void handleReceivedResponse(EventResponse response) {

    }

    public ExchangeViewModel(Application application) {
        super(application);

    }


    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo requestErrorInfo) {

    }


}
