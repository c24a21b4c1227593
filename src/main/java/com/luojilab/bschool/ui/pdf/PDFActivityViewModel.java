/*
 * View model used as the type argument by both the PDF viewer and the RxJava demo screen. It
 * passes the application to BaseViewModel and leaves all three network hooks empty, so any
 * request, response or error routed to it is ignored.
 */
package com.luojilab.bschool.ui.pdf;

import android.app.Application;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class PDFActivityViewModel extends BaseViewModel {
    public PDFActivityViewModel(Application application) {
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
