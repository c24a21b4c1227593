/*
 * A view model that fetches the current user's information from the gateway and publishes it
 * through LiveData. refreshUserInformation enqueues a POST, and handleReceivedResponse receives
 * the result and posts it to userInformation when it is non-null. The pre-request and error hooks
 * are empty, so a failed fetch leaves the last value unchanged.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.UserInfoBean;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class AccountViewModel extends BaseViewModel {

    private MutableLiveData<UserInfoBean> userInformation;

    public AccountViewModel(Application application) {
        super(application);
        userInformation = new MutableLiveData<>();
    }

    /**
     * The mutable type is returned, so callers can set values as well as observe them.
     */
    public MutableLiveData<UserInfoBean> getUserInformation() {
        return userInformation;
    }


    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {

    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // Only the user-info request is enqueued here, so every response's result is cast to
        // UserInfoBean without checking the request id.
        UserInfoBean result = (UserInfoBean) response.mRequest.getResult();
        if (result != null) {
            // postValue is safe from any thread and delivers on the main thread; several posts
            // before delivery collapse into the last one.
            userInformation.postValue(result);
        }

    }


    public void refreshUserInformation() {
        // The request id is set to the path itself, and sys_code comes from
        // LoginViewModel.SYS_CODE as a form parameter.
        ObjectRequestBuilder builder = DataRequestBuilder
                .asObjectRequest("b-school/bgate/v1/user/info")
                .dataClass(UserInfoBean.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/bgate/v1/user/info")
                .parameter("sys_code", LoginViewModel.SYS_CODE);
        Request request = builder
                .build();
        getNetworkControl().enqueueRequest(request);
    }
}
