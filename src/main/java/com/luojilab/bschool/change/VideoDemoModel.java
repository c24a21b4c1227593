/*
 * A view model that receives the three network callbacks of BaseViewModel: the pre-request and
 * error hooks do nothing, and the response hook only casts the response's request to BaseRequest.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class VideoDemoModel extends BaseViewModel {


    /**
     * Passes the application straight to BaseViewModel and adds no state of its own.
     */
    public VideoDemoModel(Application application) {
        super(application);

    }

    @Override
    public void handlePreNetRequest(Request netRequest) {

    }

    @Override
    public void handleReceivedResponse(EventResponse netResponse) {
        BaseRequest request = (BaseRequest)netResponse.mRequest;
    }

    @Override
    public void handleNetRequestError(Request netRequest, RequestErrorInfo errorInfo) {

    }



}
