/*
 * A view model that holds one text value, set in the constructor to a fixed Chinese label and
 * exposed read-only through getText. Its network callbacks are empty, so the value never changes
 * after construction.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class ConsultViewModel extends BaseViewModel {

    private MutableLiveData<String> mText;

    public ConsultViewModel(Application application) {
        super(application);
        mText = new MutableLiveData<>();
        // setValue stores the label at once, so the first observer receives it immediately; like
        // all setValue calls, it must run on the main thread.
        mText.setValue("请教");

    }

    public LiveData<String> getText() {
        return mText;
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
