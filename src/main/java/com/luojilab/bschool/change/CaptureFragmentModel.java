/*
 * A view model that sends no requests and holds no state. Its only behavior is printing any
 * network error message reported to it.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class CaptureFragmentModel extends BaseViewModel {
    public CaptureFragmentModel(Application application) {
        super(application);
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // System.out output goes to the process's standard output, which on Android appears in
        // logcat.
        System.out.println("xxxxx::"+errorInfo.getMessage());
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {

    }
}
