/*
 * Main-screen view model that sends account, membership, init, popup, refresh and push-token
 * requests through the inherited network control and handles the replies in one switch keyed by
 * request id. Most replies write into the AccountUtils singleton or post EventBus events instead
 * of feeding LiveData. Only the popup reply reaches a LiveData, winType. The three LiveData fields
 * are created lazily by their getters, and the popup handler posts straight to the winType field,
 * so getWinType must be called before feedAppPopWindows is answered.
 */
package com.luojilab.bschool.change;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.SendCodeBean;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.common.event.course.CourseLiveReloadEvent;
import com.luojilab.common.utils.ContentUtil;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.data.HasBoughtBean;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.parser.GlobalNetCoreError;
import com.luojilab.netsupport.push.utils.RomDistinguisher;
import com.luojilab.netsupport.utils.NetSupportConstants;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class MainActivityViewModel extends BaseViewModel {

    /**
     * Created on first getIsActive call and starts at false.
     */
    private MutableLiveData<Boolean> isActive;

    /**
     * Holds the popup-window reply JSON; stays null until getWinType creates it.
     */
    private MutableLiveData<JsonObject> winType;

    /**
     * Created on first getActiveState call with the initial text "not status".
     */
    private MutableLiveData<String> activeState;

    public MainActivityViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    /**
     * Every failed request of this model, whatever its id, only shows the error message as a
     * toast; no LiveData or account state changes.
     */
    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        ToastUtil.show(errorInfo.getMessage());
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // Responses with a null result are dropped here, so they change no account data and post
        // no events.
        if (response.mRequest.getResult() != null) {

            // Case labels must match exactly the requestId strings set by the request builders
            // below; ids with no case, such as the token record and refresh replies, fall through
            // with no effect.
            switch (response.mRequest.getRequestId()) {
                case "onepiece/v2/user/device/check":
                    SendCodeBean sendCodeBean = (SendCodeBean) response.mRequest.getResult();
                    // An ok value of 0 posts GlobalNetCoreError and then clears
                    // NetSupportConstants and the account data; any other value leaves the session
                    // untouched.
                    if (sendCodeBean.getOk() == 0) {
                        EventBus.getDefault().post(new GlobalNetCoreError());
                        NetSupportConstants.clear();
                        AccountUtils.getInstance().clear();
                    }
                    break;
                case "b-school/feed/v1/user/checkbuy":
                    HasBoughtBean result = (HasBoughtBean) response.mRequest.getResult();
                    // Bean stored by the previous checkbuy reply; it is null before the first
                    // reply is stored, and then the expiry comparison is skipped.
                    HasBoughtBean hasBoughtBean = AccountUtils.getInstance().getHasBoughtBean();
                    if (hasBoughtBean != null) {
                        // Events fire only when the new expiry is later, e.g. stored 100 and new
                        // 200 posts both events, while 200 against 200 posts nothing.
                        if (result.getVip_info().getExpire_time() > hasBoughtBean.getVip_info().getExpire_time()) {
                            EventBus.getDefault().post(new LoginCallBackEvent(false));
                            EventBus.getDefault().post(new CourseLiveReloadEvent());

                        }
                    }
                    // The account fields are written after the comparison because setHasBoughtBean
                    // replaces the stored bean that the comparison reads.
                    AccountUtils.getInstance().setIsVip(result.getHas_bought());
                    AccountUtils.getInstance().setIsTrialVip(result.getVip_info().getHas_trial_vip());
                    AccountUtils.getInstance().setHasBoughtBean(result);
                    AccountUtils.getInstance().setVipKind(result.getVip_info().getVip_kind());
                    // The whole bean is posted to EventBus on every checkbuy reply, whether or not
                    // the expiry moved.
                    EventBus.getDefault().post(result);
                    break;

                case "b-school/feed/app/v1/init":
                    JsonObject data = (JsonObject) response.mRequest.getResult();
                    int code = data.get("code").getAsInt();
                    int pwd = data.get("pwd").getAsInt();
                    // Maps the server code to a flag against FEED_APP_INIT_VALUE, e.g. code 10000
                    // gives 1 and 9999 gives 0.
                    int appInitXsx = code >= FEED_APP_INIT_VALUE ? 1 : 0;
                    AccountUtils.getInstance().setAppInitXsx(appInitXsx);
                    AccountUtils.getInstance().setAndroidPasswordSwitch(pwd);
                    break;
                case "b-school/bgate/v1/app/pop-windows":
                    JsonObject winTypeValue = (JsonObject) response.mRequest.getResult();
                    // postValue hands the JSON to observers on the main thread.
                    winType.postValue(winTypeValue);
                    break;
            }
        }
    }

    /**
     * 个推 push token 注册接口
     */
    public void tokenRecord() {
        //return if token is invalid
        if (!TextUtils.isEmpty(ContentUtil.getGeTuiClientid()) && AccountUtils.getInstance().isUserLogined() &&
                !TextUtils.isEmpty(AccountUtils.getInstance().getDeviceToken())) {

            // Sent only when the push client id, the login state and the device token all pass the
            // check above; otherwise nothing is enqueued. user_id is parsed with Integer.valueOf
            // from the stored user id. token_new keeps the text after the first underscore, e.g.
            // "abc_123" gives "123", and empty text when there is none. rom becomes
            // "sys_name:<rom>|sys_version:<release>". status is 0 when the push setting is open,
            // else 4.
            Request request = DataRequestBuilder
                    .asObjectRequest("ddpush/v2/token/record")
                    .dataClass(JsonObject.class)
                    .httpMethod(0)
                    .requestDefaultStrategy(0)
                    .contentType(0)
                    .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                    .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                    .requestId("ddpush/v2/token/record")
                    .parameter("user_id", Integer.valueOf(AccountUtils.getInstance().getUserId()))
                    .parameter("token", ContentUtil.getGeTuiClientid())
                    .parameter("token_new", StringUtils.substringAfter(AccountUtils.getInstance().getDeviceToken(), "_"))
                    .parameter("rom", String.format("sys_name:%s|sys_version:%s", RomDistinguisher.getRomInfo(), Build.VERSION.RELEASE))
                    .parameter("push_channel", "GETUI")
                    .parameter("device", "ANDROID")
                    .parameter("sys_code", LoginViewModel.SYS_CODE)
                    .parameter("status", DeviceUtils.isOpenPushSetting(getApplication()) ? 0 : 4)
                    .parameter("dv", LogConstant.d)
                    .build();

            // The reply has no case in handleReceivedResponse, so only a failure shows, as a
            // toast.
            getNetworkControl().enqueueRequest(request);
        }
    }

    /**
     * 检查当前设备账号状态
     */
    public void userDeviceCheck() {
        // Its reply is handled by the device-check case, which may clear the login state.
        Request request = DataRequestBuilder
                .asObjectRequest("onepiece/v2/user/device/check")
                .dataClass(SendCodeBean.class)
                .httpMethod(0)
                .requestDefaultStrategy(0)
                .contentType(1)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("onepiece/v2/user/device/check")
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .build();

        getNetworkControl().enqueueRequest(request);
    }

    /**
     * Threshold that the init reply's code is compared against to set appInitXsx.
     */
    public static final int FEED_APP_INIT_VALUE = 10000;

    /**
     * 初始化
     */
    public void feedAppInit() {
        // Its reply sets the appInitXsx flag and the Android password switch in AccountUtils.
        Request request = DataRequestBuilder
                .asObjectRequest("b-school/feed/app/v1/init")
                .dataClass(JsonObject.class)
                .httpMethod(1)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/feed/app/v1/init")
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * 弹窗选取
     */
    public void feedAppPopWindows() {
        // Its reply JSON is posted to winType, which must already exist through getWinType.
        Request request = DataRequestBuilder
                .asObjectRequest("b-school/bgate/v1/app/pop-windows")
                .dataClass(JsonObject.class)
                .httpMethod(1)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/bgate/v1/app/pop-windows")
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    public void bgateAppRefresh() {
        // No case handles this id, so a successful reply changes nothing here and a failure only
        // shows a toast.
        Request request = DataRequestBuilder
                .asObjectRequest("b-school/bgate/v1/app/refresh")
                .dataClass(JsonObject.class)
                .httpMethod(1)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/bgate/v1/app/refresh")
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    @NonNull
    public MutableLiveData<Boolean> getIsActive() {
        // setValue needs the main thread, so the first call to this getter must happen there.
        if (isActive == null) {
            isActive = new MutableLiveData<>();
            isActive.setValue(false);
        }
        return isActive;
    }

    @NonNull
    public MutableLiveData<JsonObject> getWinType() {
        if (winType == null) {
            winType = new MutableLiveData<>();
        }
        return winType;
    }

    @NonNull
    public MutableLiveData<String> getActiveState() {
        if (activeState == null) {
            activeState = new MutableLiveData<>();
            // Initial text before any state is posted.
            activeState.setValue("not status");
        }
        return activeState;
    }

    /**
     * 校验当前登录用户 是否有可用会员接口
     */
    public void getVipStatues() {
        // Its reply goes to the checkbuy case, which compares expiry times, updates the VIP fields
        // and posts the bean.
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
}
