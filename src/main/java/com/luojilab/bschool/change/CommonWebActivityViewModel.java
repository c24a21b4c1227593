/*
 * A view model with no fields and no requests; its pre-request, error and response callbacks all
 * have empty bodies, so it only satisfies the base class.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class CommonWebActivityViewModel extends BaseViewModel {
    public CommonWebActivityViewModel(Application application) {
        super(application);
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {

    }

    @Override
    public void handleReceivedResponse(EventResponse response) {

    }
}
