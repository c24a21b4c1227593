/*
 * Serves the first login step: it requests captcha set-up data and sends the SMS code. It also
 * holds SYS_CODE, which the two other login models in this package put into each of their
 * requests. yiDunInitAndGetCaptchaId sends a GET and takes the answer as a raw JsonObject, which
 * handleReceivedResponse turns into a YiDunInitBean. sendSmsCode sends a form POST parsed as
 * SendCodeBean. Each answer reaches observers through its own LiveData, chosen by the response's
 * request id.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.SendCodeBean;
import com.luojilab.bschool.bean.YiDunInitBean;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class LoginViewModel extends BaseViewModel {
    /**
     * Sent as sys_code by every request here and by LoginValidateCodeModel and
     * LoginValidatePasswordModel, so changing it changes all of them.
     */
    public static final int SYS_CODE = 12;
    public static final String CAPTCHA_TYPE_YIDUN = "YIDUN";

    private MutableLiveData<Integer> sendCodeStatus = new MutableLiveData<>();
    /**
     * Receives the captcha set-up data parsed from the init answer.
     */
    private final MutableLiveData<YiDunInitBean> captchaIdLiveData = new MutableLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public LiveData<Integer> getSendCodeStatus() {
        return sendCodeStatus;
    }

    /**
     * This is the same request as in LoginValidateCodeModel, except that validate comes from the
     * caller instead of being sent empty.
     */
    public void sendSmsCode(String phone, String countryCode, String captchaSource, String captchaId, String validate) {
        Request request = DataRequestBuilder.asObjectRequest("onepiece/v3/user/sms/sendcode")
                .dataClass(SendCodeBean.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)

                .requestId("id_send_sms_code_login")
                .parameter("sys_code", SYS_CODE)
                .parameter("mobile", SecurityUtils.INSTANCE.encryptPhone(phone))
                .parameter("countrycallingcodes", countryCode)
                .parameter("captcha_source", captchaSource)
                .parameter("captcha_id", captchaId)
                .parameter("validate", validate)
                
                .build();

        getNetworkControl().enqueueRequest(request);
    }

    /**
     * Every argument travels as a query parameter, and only the phone is encrypted first. The id
     * id_jiyan_check_init is what handleReceivedResponse matches to build the YiDunInitBean.
     */
    public void yiDunInitAndGetCaptchaId(String phone, String captchaSource,
                                         String scene, String pname, String loginType) {
        Request request = DataRequestBuilder.asObjectRequest("onepiece/v1/user/init")
                .dataClass(JsonObject.class)
                .httpMethod(BaseRequest.METHOD_GET)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("id_jiyan_check_init")
                .query("captcha_source", captchaSource)
                .query("login_type", loginType)
                .query("pname", pname)
                .query("scene", scene)
                .query("encry_phone", SecurityUtils.INSTANCE.encryptPhone(phone))
                .query("sys_code", SYS_CODE)
                .build();

        getNetworkControl().enqueueRequest(request);
    }

    public LiveData<YiDunInitBean> getCaptchaIdLiveData() {
        return captchaIdLiveData;
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // Only a toast is shown; neither LiveData receives a value on failure.
        ToastUtil.show(errorInfo.getMessage());
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // A null result stops here before either branch, so no LiveData is posted and the code
        // below never sees a null result.
        if (response.mRequest.getResult() == null) return;
        switch (response.mRequest.getRequestId()) {
            case "id_send_sms_code_login":
                postStatues(response, sendCodeStatus);
                break;
            case "id_jiyan_check_init":
                // The result was requested as a JsonObject; its JSON text is parsed again by Gson,
                // which maps the keys onto YiDunInitBean's fields.
                YiDunInitBean yiDunInitBean = new Gson().fromJson(response.mRequest.getResult().toString(), YiDunInitBean.class);
                captchaIdLiveData.postValue(yiDunInitBean);
                break;
        }

    }

    /**
     * Casts the result to SendCodeBean and posts its ok value into the LiveData passed in.
     */
    private void postStatues(EventResponse response, MutableLiveData<Integer> data) {
        SendCodeBean sendCodeBean = (SendCodeBean) response.mRequest.getResult();
        if (sendCodeBean != null) {
            data.postValue(sendCodeBean.getOk());
        }
    }
}
