/*
 * Drives the code step of phone login and the WeChat binding flow. Each of the four public methods
 * enqueues one POST to the gateway, and handleReceivedResponse later picks a branch for the
 * answer. Sending a code and checking a code both parse into SendCodeBean and feed its ok value to
 * separate LiveData. Phone login and a successful WeChat bind both end the same way: decrypt the
 * returned phone, save the user through AccountManager, and post the user id as a string. Every
 * method encrypts the phone with SecurityUtils before sending it.
 */
package com.luojilab.bschool.change;

import android.app.Application;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.luojilab.account.AccountManager;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.LoginUserBean;
import com.luojilab.bschool.bean.SendCodeBean;
import com.luojilab.bschool.bean.WxLoginHCBean;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.common.handler.WithHCDataParser;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.manager.ResourceManager;
import com.luojilab.utils.data.StringUtil;

/**
 * ViewModel for SMS-code login and WeChat binding. Results reach the UI only through the LiveData
 * getters. Each response is routed by its own request's id, so a resend answered after a later
 * check is not taken for the check.
 */
public class LoginValidateCodeModel extends BaseViewModel {
    /**
     * Like the other three, this is written with postValue, which may be called from any thread;
     * posts made before the main thread runs collapse into the last one.
     */
    private MutableLiveData<Integer> sendCodeStatus = new MutableLiveData<>();
    private MutableLiveData<Integer> checkSmsCodeStatus = new MutableLiveData<>();
    /**
     * Carries the logged-in user id as text and is fed by two paths: the SMS login and a WeChat
     * bind that returned code 0.
     */
    private MutableLiveData<String> userLoginStatus = new MutableLiveData<>();
    /**
     * Only ever posted false, when the bind answer carries 90002; a successful bind is reported
     * through userLoginStatus instead.
     */
    private MutableLiveData<Boolean> bindWxStatus = new MutableLiveData<>();

    /**
     * Set in handlePreNetRequest before each request goes out; routing in handleReceivedResponse
     * reads the id from the response's own request, not from this field.
     */
    private String requestId;

    public LoginValidateCodeModel(Application application) {
        super(application);
    }

    /**
     * The captcha fields pass through as given, while validate is always sent empty; the ok value
     * of the SendCodeBean answer lands in sendCodeStatus.
     */
    public void sendSmsCode(String phone, String countryCode, String captchaSource, String captchaId) {
        Request request = DataRequestBuilder.asObjectRequest("onepiece/v3/user/sms/sendcode")
                .dataClass(SendCodeBean.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)

                .requestId("id_send_sms_code_login")
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .parameter("mobile", SecurityUtils.INSTANCE.encryptPhone(phone))
                .parameter("countrycallingcodes", countryCode)
                .parameter("captcha_source", captchaSource)
                .parameter("captcha_id", captchaId)
                .parameter("validate", "")
                
                .build();

        // The request is only queued here; its result arrives later in handleReceivedResponse, or
        // in handleNetRequestError if the call fails.
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * The answer is also parsed as SendCodeBean, so postStatues serves both calls and only the
     * request id decides which LiveData receives it.
     */
    public void checkSmsCode(String phone, String countryCode, String code) {
        Request request = DataRequestBuilder.asObjectRequest("onepiece/v3/user/sms/checkcode")
                .dataClass(SendCodeBean.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)

                .requestId("id_check_sms_code_login")
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .parameter("mobile", SecurityUtils.INSTANCE.encryptPhone(phone))
                .parameter("countrycallingcodes", countryCode)
                .parameter("code", code)

                .build();

        getNetworkControl().enqueueRequest(request);
    }

    /**
     * Sent as JSON with login_type 15, with the phone and OAuth token nested in a data object.
     * WithHCDataParser is set so the result is a WxLoginHCBean, whose getH().getC() value
     * handleReceivedResponse branches on.
     */
    public void userWxBind(String phone, String countryCode, String oauthToken) {
        JsonObject data = new JsonObject();
        data.addProperty("pure_phone", SecurityUtils.INSTANCE.encryptPhone(phone));
        data.addProperty("countrycallingcodes", countryCode);
        data.addProperty("oauth_token", oauthToken);
        data.addProperty("oauth_type", 1);
        // This fixed JSON text is Base64-encoded without line breaks, then passed through
        // StringUtil.encode to become reg_origin; userLogin builds the same value. It is plain
        // ASCII, so the default charset used by getBytes makes no difference.
        String channelValue = "{ \"channel_type\": \"app_bschool\", \"channel_value\": \"\"}";
        data.addProperty("reg_origin", StringUtil.encode(Base64.encodeToString(channelValue.getBytes(), Base64.NO_WRAP)));
        data.addProperty("channel_type", "android");

        Request request = DataRequestBuilder.asObjectRequest("onepiece/v3/user/login")
                .dataClass(WxLoginHCBean.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .dataParser(new WithHCDataParser())
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("bind_wechat")

                .parameter("login_type", 15)
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .parameter("data", data)

                .build();

        getNetworkControl().enqueueRequest(request);
    }

    /**
     * Sent with login_type 2; the data object holds only reg_origin, the encrypted phone, the
     * country code and channel_type, with no code field.
     */
    public void userLogin(String phone, String countryCode) {
        JsonObject data = new JsonObject();
        String channelValue = "{ \"channel_type\": \"app_bschool\", \"channel_value\": \"\"}";
        data.addProperty("reg_origin", StringUtil.encode(Base64.encodeToString(channelValue.getBytes(), Base64.NO_WRAP)));
        data.addProperty("pure_phone", SecurityUtils.INSTANCE.encryptPhone(phone));
        data.addProperty("countrycallingcodes", countryCode);
        data.addProperty("channel_type", "android");
        Request request = DataRequestBuilder.asObjectRequest("onepiece/v3/user/login")
                //设置响应的Data类型，将会以此类型的对象返回
                .dataClass(LoginUserBean.class)
                //设置请求方式
                .httpMethod(BaseRequest.METHOD_POST)
                //设置请求策略
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                //设置使用的OkHttpClient
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                //设置本次请求的标识
                .requestId("id_user_login")

                .parameter("login_type", 2)
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .parameter("data", data)

                .build();

        getNetworkControl().enqueueRequest(request);
    }

    public LiveData<Integer> getSendCodeStatus() {
        return sendCodeStatus;
    }

    public LiveData<Integer> getCheckSmsCodeStatus() {
        return checkSmsCodeStatus;
    }

    public LiveData<String> getUserLoginStatus() {
        return userLoginStatus;
    }

    public LiveData<Boolean> getBindWxStatus() {
        return bindWxStatus;
    }

    @Override
    public void handlePreNetRequest(Request request) {
        // Records the id of the most recently started request.
        requestId = request.getRequestId();
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // Only a toast is shown, so observers of the four LiveData get no value for a failed
        // request.
        ToastUtils.showToastWithApplicationContext(errorInfo.getMessage());
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // An id that matches none of the four cases is ignored.
        switch (response.mRequest.getRequestId()) {
            case "id_send_sms_code_login":
                postStatues(response, sendCodeStatus);
                break;
            case "id_check_sms_code_login":
                postStatues(response, checkSmsCodeStatus);
                break;
            case "id_user_login":
                LoginUserBean loginUserBean = (LoginUserBean) response.mRequest.getResult();
                // On a null result nothing is saved or posted.
                if (loginUserBean != null) {
                    // The decryption must happen first because saveFormalUserInfo reads the phone
                    // back through getPhone; swapping these two steps would store the phone still
                    // encrypted.
                    loginUserBean.setPhone(SecurityUtils.INSTANCE.decryptPhone(loginUserBean.getPhone()));
                    AccountManager.saveFormalUserInfo(loginUserBean.getUser_id(),
                            loginUserBean.getNickname(),
                            loginUserBean.getAvatar(),
                            loginUserBean.getPhone(), loginUserBean.getCountrycallingcodes());

                    // Appending an empty string turns the id into text; for example, id 1024 posts
                    // "1024".
                    userLoginStatus.postValue(loginUserBean.getUser_id() + "");
                }
                break;
            case "bind_wechat":
                WxLoginHCBean wxLoginHCBean = (WxLoginHCBean) response.mRequest.getResult();
                if (wxLoginHCBean != null) {
                    // Each of the four outcomes shows a toast, but only code 0 saves a user and
                    // only 90002 touches bindWxStatus.
                    if (wxLoginHCBean.getH().getC() == 90010) {
                        ToastUtil.show(ResourceManager.getString(R.string.wechat_bind_fail_1));
                        // This leaves handleReceivedResponse at once; since this is the last case,
                        // it acts like a break.
                        return;
                    } else if (wxLoginHCBean.getH().getC() == 0) {
                        LoginUserBean loginUser = wxLoginHCBean.getC();
                        if (loginUser != null) {
                            // As in the SMS login branch, the phone is decrypted before
                            // saveFormalUserInfo reads it.
                            loginUser.setPhone(SecurityUtils.INSTANCE.decryptPhone(loginUser.getPhone()));
                            AccountManager.saveFormalUserInfo(loginUser.getUser_id(),
                                    loginUser.getNickname(),
                                    loginUser.getAvatar(),
                                    loginUser.getPhone(), loginUser.getCountrycallingcodes());
                            userLoginStatus.postValue(loginUser.getUser_id() + "");
                        }
                        // The success toast shows even when getC() gave no user, in which case
                        // nothing was saved or posted.
                        ToastUtils.showToastWithApplicationContext(R.string.wechat_bind_success);
                    } else if (wxLoginHCBean.getH().getC() == 90002) {
                        bindWxStatus.postValue(false);
                        ToastUtil.show(ResourceManager.getString(R.string.wechat_bind_fail_3));
                    } else {
                        ToastUtil.show(ResourceManager.getString(R.string.wechat_bind_fail_2));
                    }
                }
        }

    }

    /**
     * Casts the result to SendCodeBean and posts its ok value into whichever LiveData the caller
     * passes; a null result posts nothing.
     */
    private void postStatues(EventResponse response, MutableLiveData<Integer> data) {
        SendCodeBean sendCodeBean = (SendCodeBean) response.mRequest.getResult();
        if (sendCodeBean != null) {
            data.postValue(sendCodeBean.getOk());
        }
    }
}
