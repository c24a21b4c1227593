/*
 * Handles password login. userLogin enqueues one JSON POST with login_type 1, and the answer is
 * parsed as LoginUserBean. handlePreNetRequest stores the id of the request about to go out, and
 * handleReceivedResponse switches on that stored id rather than on the response's own. On success
 * the phone is decrypted, the user is saved through AccountManager and the user id is posted as a
 * string; a network error posts an empty string and shows a toast.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.luojilab.account.AccountManager;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.LoginUserBean;
import com.luojilab.bschool.bean.SendCodeBean;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class LoginValidatePasswordModel extends BaseViewModel {
    /**
     * Holds the user id as text after a success, or an empty string after a network error.
     */
    private MutableLiveData<String> userLoginStatus = new MutableLiveData<>();

    private String requestId;

    public LoginValidatePasswordModel(Application application) {
        super(application);
    }

    /**
     * The phone is encrypted, while password and nbSign go into the data object as given.
     */
    public void userLogin(String phone, String countryCode, String password, String nbSign) {
        JsonObject data = new JsonObject();
        data.addProperty("phone", SecurityUtils.INSTANCE.encryptPhone(phone));
        data.addProperty("countrycallingcodes", countryCode);
        data.addProperty("password", password);
        data.addProperty("nbsign", nbSign);
        Request request = DataRequestBuilder.asObjectRequest("onepiece/v3/user/login")
                .dataClass(LoginUserBean.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("id_user_login_password")

                .parameter("login_type", 1)
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .parameter("data", data)

                .build();

        getNetworkControl().enqueueRequest(request);
    }

    public LiveData<String> getUserLoginStatus() {
        return userLoginStatus;
    }

    @Override
    public void handlePreNetRequest(Request request) {
        // handleReceivedResponse depends on this running before the answer arrives, since it
        // matches on this field.
        requestId = request.getRequestId();
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // Posting the empty string first gives observers a value on failure as well as on success.
        userLoginStatus.postValue("");
        ToastUtils.showToastWithApplicationContext(errorInfo.getMessage());
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // The id matched is the one stored by handlePreNetRequest, which is the most recently
        // started request, not necessarily the one this response belongs to.
        switch (requestId) {
            case "id_user_login_password":
                LoginUserBean loginUserBean = (LoginUserBean) response.mRequest.getResult();
                if (loginUserBean != null) {
                    // The phone must be decrypted before saveFormalUserInfo reads it through
                    // getPhone; otherwise the stored account would hold the encrypted form.
                    loginUserBean.setPhone(SecurityUtils.INSTANCE.decryptPhone(loginUserBean.getPhone()));
                    AccountManager.saveFormalUserInfo(loginUserBean.getUser_id(),
                            loginUserBean.getNickname(),
                            loginUserBean.getAvatar(),
                            loginUserBean.getPhone(), loginUserBean.getCountrycallingcodes());

                    // For example, user id 1024 posts "1024".
                    userLoginStatus.postValue(loginUserBean.getUser_id() + "");
                }
                break;
        }
    }

    private void postStatues(EventResponse response, MutableLiveData<Integer> data) {
        SendCodeBean sendCodeBean = (SendCodeBean) response.mRequest.getResult();
        if (sendCodeBean != null) {
            data.postValue(sendCodeBean.getOk());
        }
    }
}
