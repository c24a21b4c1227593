/*
 * Supplies the view model that the capture screen's base activity requires. It makes no requests,
 * and its three network hooks from BaseViewModel have empty bodies, so pre-request, response and
 * error events have no effect here.
 */
package com.luojilab.bschool.ui.scan;

import android.app.Application;

import androidx.annotation.NonNull;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class CaptureActivityViewModel extends BaseViewModel {

    public CaptureActivityViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleReceivedResponse(EventResponse response) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {

    }
}
