/*
 * Runs WeChat authorization for either login or binding a WeChat account, then sends the returned
 * auth code to the server. wxLogin or wxBind stores the mode and listener on the single shared
 * instance and sends a SendAuth request. The WeChat response must then be passed to onResult,
 * which sends the code to the login or bind endpoint. The server's header code decides which
 * listener callback fires and what toast is shown. Mode and listener are plain fields of one
 * object, so a later wxLogin or wxBind call replaces them for any response still pending.
 */
package com.luojilab.bschool.utils.login.wx;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.luojilab.account.AccountManager;
import com.luojilab.bschool.R;
import com.luojilab.bschool.bean.LoginUserBean;
import com.luojilab.bschool.bean.WxLoginHCBean;
import com.luojilab.bschool.change.LoginViewModel;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.ui.login.BindPhoneActivity;
import com.luojilab.bschool.ui.login.LoginActivity;
import com.luojilab.bschool.utils.SecurityUtils;
import com.luojilab.common.handler.WithHCDataParser;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.event.TokenRecordEvent;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.utils.data.StringUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

public class WxLoginUtils {
    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static WxLoginUtils INSTANCE ;
    /**
     * Registers the app id with the WeChat SDK once, using the context from the first getInstance
     * call.
     */
    private WxLoginUtils(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, ShareConfig.KEY_WEIXIN_APPID, true);
        wxApi.registerApp(ShareConfig.KEY_WEIXIN_APPID);
    }
    private Context context;
    /**
     * Only the first caller's context builds the WeChat API. Every call after that only replaces
     * the context field, which is later used to read strings and to start BindPhoneActivity. The
     * synchronized keyword stops two threads from each creating an instance.
     */
    public static synchronized WxLoginUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WxLoginUtils(context);
        }
        INSTANCE.context = context;
        return INSTANCE;
    }
    private IWXAPI wxApi;
    /**
     * Set to true by wxLogin and to false by wxBind, and read by onResult to choose an endpoint.
     * It starts false, so a response that arrives before either call takes the bind path.
     */
    private boolean isLoginLogic = false;

    /**
     * On ERR_OK the response is cast to SendAuth.Resp, so only responses to the auth requests sent
     * here should arrive. Any other error code shows errStr and reports failure with getPhone set
     * to false.
     */
    public void onResult(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
            String code = sendAuthResp.code; // 获取授权code
            if (isLoginLogic) {
                getResultWithLogin(code);
            } else {
                getResultWithBind(code);
            }
        } else {
            ToastUtil.show(resp.errStr);
            if (resultListener != null) {
                resultListener.onWxLoginFail(false);
            }
        }
    }

    /**
     * Returns false if the API was never created instead of throwing.
     */
    public boolean isWeChatInstalled() {
        if (wxApi == null){
            return false;
        }
        return wxApi.isWXAppInstalled();
    }

    /**
     * 微信登录
     * */
    public void wxLogin(WxLoginResultListener listener) {
        // The mode and listener are set before the request is sent, because the WeChat callback
        // reads them when it returns.
        isLoginLogic = true;
        resultListener = listener;
        SendAuth.Req reqAuth = new SendAuth.Req();
        // Both wxLogin and wxBind send the same state value, so the callback cannot tell login
        // from bind by state. isLoginLogic does that instead.
        reqAuth.scope = "snsapi_userinfo";
        reqAuth.state = "wechat_login";//微信唤起带的标记，在微信回调的时候能用
        wxApi.sendReq(reqAuth);
    }


    /**
     * 微信绑定
     * */
    public void wxBind(WxLoginResultListener listener) {
        isLoginLogic = false;
        resultListener = listener;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";//应用作用域
        req.state = "wechat_login";//微信唤起带的标记，在微信回调的时候能用
        wxApi.sendReq(req);
    }

    /**
     * Holds the listener from the last wxLogin or wxBind call. Most callbacks check it for null
     * first, and on the bind path the toast is skipped too when it is null.
     */
    private WxLoginResultListener resultListener;
    /**
     * Creates a new NetworkControl for each request. The listener is registered before
     * enqueueRequest so the response is delivered to it.
     */
    private void getResultWithBind(String code) {
        NetworkControl networkControl = NetworkControl.create();
        networkControl.registerControlListener(new NetworkControlListener() {
            @Override
            public void handlePreNetRequest(Request executeRequest) {

            }

            @Override
            public void handleNetRequestError(Request failedRequest, RequestErrorInfo errorInfo) {
                ToastUtils.showToastWithApplicationContext(errorInfo.getMessage());
                if (resultListener != null) {
                    resultListener.onWxLoginFail(false);
                }
            }

            @Override
            public void handleReceivedResponse(EventResponse eventResponse) {
                // A response with a null result is ignored, and no listener callback fires.
                if (null != eventResponse.mRequest.getResult()) {
                    WxLoginHCBean result = (WxLoginHCBean) eventResponse.mRequest.getResult();
                    // Header codes map to outcomes: 90010 gives fail_1, 0 gives success, 90002
                    // gives fail_3, and any other code gives fail_2. Every failure reports
                    // getPhone as false.
                    if (result.getH().getC() == 90010){
                        if (resultListener != null) {
                            ToastUtil.show(context.getString(R.string.wechat_bind_fail_1));
                            resultListener.onWxLoginFail(false);
                        }
                    }else  if (result.getH().getC() == 0) {
                        if (resultListener != null) {
                            ToastUtils.showToastWithApplicationContext(R.string.wechat_bind_success);
                            resultListener.onWxLoginSuc();
                        }
                    } else if (result.getH().getC() == 90002) {
                        if (resultListener != null) {
                            ToastUtil.show(context.getString(R.string.wechat_bind_fail_3));
                            resultListener.onWxLoginFail(false);
                        }
                    }  else {
                        if (resultListener != null) {
                            ToastUtil.show(context.getString(R.string.wechat_bind_fail_2));
                            resultListener.onWxLoginFail(false);
                        }
                    }
                }
            }
        });
        // The request body is type 2, the sys_code, and data set to {"code": <auth code>}.
        JsonObject object = new JsonObject();
        object.addProperty("code",code);
        Request objectRequest = DataRequestBuilder.asObjectRequest("onepiece/v1/user/bind")
                .dataClass(WxLoginHCBean.class)
                .dataParser(new WithHCDataParser())
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("bind_wechat")
                .parameter("type", 2)
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .parameter("data", object)
                .build();
        networkControl.enqueueRequest(objectRequest);
    }

    /**
     * Works like the bind flow, but a successful login also stores the account and tells the rest
     * of the app.
     */
    private void getResultWithLogin(String code) {
        NetworkControl networkControl = NetworkControl.create();
        networkControl.registerControlListener(new NetworkControlListener() {
            @Override
            public void handlePreNetRequest(Request executeRequest) {

            }

            @Override
            public void handleNetRequestError(Request failedRequest, RequestErrorInfo errorInfo) {
                ToastUtils.showToastWithApplicationContext(errorInfo.getMessage());
                if (resultListener != null) {
                    resultListener.onWxLoginFail(false);
                }
            }

            @Override
            public void handleReceivedResponse(EventResponse eventResponse) {
                if (null != eventResponse.mRequest.getResult()) {
                    WxLoginHCBean result = (WxLoginHCBean) eventResponse.mRequest.getResult();

                    // Code 10015 opens BindPhoneActivity with the wx_token from the body. It then
                    // reports failure with getPhone set to true, so the caller knows a phone check
                    // is still pending.
                    if (result.getH().getC() == 10015) {// 需要绑定手机号
                        BindPhoneActivity.Companion.start(context,  result.getC().getWx_token() );
                        resultListener.onWxLoginFail(true);
                    } else if (result.getH().getC() == 0) {
                        LoginUserBean user = result.getC();
                        // The phone is decrypted first, so the saved account and the mobile number
                        // in AccountUtils both hold the decrypted value.
                        user.setPhone(SecurityUtils.INSTANCE.decryptPhone(user.getPhone()));
                        AccountManager.saveFormalUserInfo(user.getUser_id(), user.getNickname(), user.getAvatar(),
                                user.getPhone(), user.getCountrycallingcodes());
                        AccountUtils.getInstance().setUserMobileNum(user.getPhone());
                        ToastUtils.showToastWithApplicationContext(R.string.login_success);
                        // After the login events are posted, LoginActivity is finished before the
                        // listener hears of success.
                        EventBus.getDefault().post(new LoginCallBackEvent(true));
                        EventBus.getDefault().post(new TokenRecordEvent());
                        ForegroundCallbacks.finishActivity(LoginActivity.class);
                        if (resultListener != null) {
                            resultListener.onWxLoginSuc();
                        }
                    } else if (resultListener != null) {
                        resultListener.onWxLoginFail(false);
                    }
                }
            }
        });


        JsonObject object = new JsonObject();
        object.addProperty("code",code);
        // reg_origin is a fixed JSON channel description. It is Base64-encoded with NO_WRAP, so no
        // line breaks are added, and then passed through StringUtil.encode.
        object.addProperty("reg_origin", StringUtil.encode(Base64.encodeToString("{ \"channel_type\": \"app_bschool\", \"channel_value\": \"\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));

        // Posted with login_type 3 to the same gateway and base URL as the bind request.
        Request objectRequest = DataRequestBuilder.asObjectRequest("onepiece/v3/user/login")
                .dataClass(WxLoginHCBean.class)
                .dataParser(new WithHCDataParser())
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("id_user_login")
                .parameter("login_type", 3)
                .parameter("sys_code", LoginViewModel.SYS_CODE)
                .parameter("data", object)
                .build();
        networkControl.enqueueRequest(objectRequest);
    }
}
