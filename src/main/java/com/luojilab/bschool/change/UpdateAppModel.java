/*
 * Update-check view model that overrides the three request hooks of BaseViewModel but sends no
 * requests and keeps no state. Its response hook only casts the incoming request to BaseRequest;
 * that cast throws if some other Request type arrives.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.annotation.NonNull;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class UpdateAppModel extends BaseViewModel {

    public UpdateAppModel(@NonNull Application application) {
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
        BaseRequest baseRequest = (BaseRequest) response.mRequest;
    }
}
