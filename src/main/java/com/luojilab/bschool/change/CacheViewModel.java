/*
 * A view model with no state of its own that sends no requests; its three network callbacks have
 * empty bodies.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class CacheViewModel extends BaseViewModel {
    /**
     * Application is passed through to BaseViewModel, so ViewModelProvider must be able to supply
     * it when creating this class.
     */
    public CacheViewModel(Application application) {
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
