/*
 * Web fragment view model that only fills the three request hooks of BaseViewModel with empty
 * bodies. It issues no requests and keeps no state, so any response or error routed here is
 * ignored.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.annotation.NonNull;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class WebFragmentViewModel extends BaseViewModel {

    public WebFragmentViewModel(@NonNull Application application) {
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
