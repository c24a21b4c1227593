/*
 * Checks membership and claims a trial membership for the video course screen. getVipStatues and
 * getTrialVip enqueue requests whose ids steer the replies in handleReceivedResponse. The checkbuy
 * reply updates the trial and VIP flags in AccountUtils and posts an empty string to activeState.
 * The trial reply posts its boolean data field to getTrialVip. A failed trial request posts its
 * error message to activeState, so activeState observers see "" after a finished check and error
 * text after a failed claim.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.data.HasBoughtBean;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class VideoCourseModel extends BaseViewModel {

    /**
     * Carries "" after a successful membership check, or the error message from a failed trial
     * claim.
     */
    private final MutableLiveData<String> activeState = new  MutableLiveData<>();

    /**
     * Carries the data boolean from a trial-claim reply.
     */
    private final MutableLiveData<Boolean> getTrialVip = new  MutableLiveData<>();

    public VideoCourseModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getActiveState() {
        return activeState;
    }

    public MutableLiveData<Boolean> getTrialVipLiveData(){
        return this.getTrialVip;
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // Every failure shows a toast; only a failed trial claim is also forwarded to activeState.
        ToastUtils.showToastWithApplicationContext(errorInfo.getMessage());
        if ("b-school/feed/v1/user/trial-vip/get".equals(request.getRequestId())){
            activeState.postValue(errorInfo.getMessage());
        }
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        if (response.mRequest.getResult() != null) {

            // Unlike the main-screen handler, this checkbuy branch neither stores the bean nor
            // compares expiry times; it only refreshes the two flags.
            if (response.mRequest.getRequestId().equals("b-school/feed/v1/user/checkbuy")) {
                HasBoughtBean result = (HasBoughtBean) response.mRequest.getResult();
                AccountUtils.getInstance().setIsTrialVip(result.getVip_info().getHas_trial_vip());
                AccountUtils.getInstance().setIsVip(result.getHas_bought());
                // The empty string tells observers the check finished, as opposed to the error
                // text a failed trial claim posts.
                activeState.postValue("");
            }else if(response.mRequest.getRequestId().equals("b-school/feed/v1/user/trial-vip/get")){
                JsonObject result = (JsonObject) response.mRequest.getResult();
                // Expects a reply shaped like {"data": true}; the boolean goes to observers
                // unchanged.
                boolean aBoolean = result.get("data").getAsBoolean();
                getTrialVip.postValue(aBoolean);
            }
        }
    }

    /**
     * 校验当前登录用户 是否有可用会员接口
     */
    public void getVipStatues() {
        // Its reply sets the trial and VIP flags and then posts "" to activeState.
        Request request = DataRequestBuilder
                .asObjectRequest("b-school/feed/v1/user/checkbuy")
                .dataClass(HasBoughtBean.class)
                .httpMethod(1)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/feed/v1/user/checkbuy")
                .build();
        getNetworkControl().enqueueRequest(request);

    }

    /**
     * 领取体验会员接口
     */
    public void getTrialVip() {
        // Its reply posts the data boolean to getTrialVip, and a failure posts the error message
        // to activeState.
        Request request = DataRequestBuilder
                .asObjectRequest("b-school/feed/v1/user/trial-vip/get")
                .dataClass(JsonObject.class)
                .httpMethod(1)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/feed/v1/user/trial-vip/get")
                .build();
        getNetworkControl().enqueueRequest(request);
    }
}
