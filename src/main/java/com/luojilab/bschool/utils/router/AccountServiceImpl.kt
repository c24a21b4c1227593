/*
 * Implements one-tap phone-number login for guests. guestLogin sets up the phone auth helper with
 * its token listener, builds the auth page UI config, then requests a login token. A successful
 * token is sent to the login endpoint by getResultWithToken, which saves the returned user, posts
 * login events and closes the login screens. A failed token falls back to LoginActivity except for
 * the cancel code. The three lateinit fields are shared across these steps, so oneKeySdkInit must
 * run before BaseUIConfig.init and oneKeyLogin, which read them.
 */
package com.luojilab.bschool.utils.router

import android.content.Context
import android.util.Base64
import com.google.gson.JsonObject
import com.luojilab.account.AccountManager
import com.luojilab.bschool.R
import com.luojilab.bschool.bean.LoginUserBean
import com.luojilab.bschool.change.LoginViewModel
import com.luojilab.bschool.data.event.LoginCallBackEvent
import com.luojilab.bschool.ui.login.LoginActivity
import com.luojilab.bschool.utils.login.onekey.BaseUIConfig
import com.luojilab.common.utils.ForegroundCallbacks
import com.luojilab.common.utils.ToastUtils
import com.luojilab.ddlibrary.baseconfig.AccountUtils
import com.luojilab.ddlibrary.baseconfig.ServerInstance
import com.luojilab.ddlibrary.event.TokenRecordEvent
import com.luojilab.netsupport.factory.OKHttpClientEnum
import com.luojilab.netsupport.netcore.builder.BaseRequest
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse
import com.luojilab.netsupport.netcore.domain.request.Request
import com.luojilab.netsupport.netcore.network.NetworkControl
import com.luojilab.netsupport.netcore.network.NetworkControlListener
import com.luojilab.utils.data.StringUtil
import com.luojilab.utils.router.AccountService
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import org.greenrobot.eventbus.EventBus

class AccountServiceImpl : AccountService {

    /**
     * Assigned in both oneKeySdkInit and oneKeyLogin, then read from the token and network
     * callbacks to hide loading and close the auth page.
     */
    private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
    private lateinit var mUIConfig: BaseUIConfig
    private lateinit var mTokenResultListener: TokenResultListener


    /**
     * Every call rebuilds the token listener and UI config, replacing whatever a previous attempt
     * left behind.
     */
    override fun guestLogin(context: Context) {
        oneKeySdkInit(context)
        mUIConfig = BaseUIConfig.init(context, mPhoneNumberAuthHelper)
        oneKeyLogin(context) //游客登录方式使用一键登录
    }

    /**
     * isFromExitApp is ignored, so both overloads behave the same.
     */
    override fun guestLogin(context: Context, isFromExitApp: Boolean) {
        guestLogin(context)
    }

    /**
     * Exchanges the one-tap token for a user session. Each call creates its own NetworkControl and
     * listener, and sends a JSON POST using the only-network strategy.
     */
    private fun getResultWithToken(token: String) {
        val networkControl = NetworkControl.create()
        networkControl.registerControlListener(object : NetworkControlListener {
            override fun handlePreNetRequest(request: Request<*>) {}

            override fun handleReceivedResponse(eventResponse: EventResponse) {
                // Loading is hidden for every response, but a response without a result does
                // nothing else, so the auth page stays open.
                mPhoneNumberAuthHelper.hideLoginLoading()
                val request = eventResponse.mRequest
                val result = request.result
                if (result != null) {
                    val loginUserBean = result as LoginUserBean
                    //保存登录用户信息
                    AccountManager.saveFormalUserInfo(loginUserBean.user_id,
                                                      loginUserBean.nickname,
                                                      loginUserBean.avatar,
                                                      loginUserBean.phone,
                                                      loginUserBean.countrycallingcodes)
                    AccountUtils.getInstance().userMobileNum = loginUserBean.phone

                    ToastUtils.showToastWithApplicationContext(R.string.login_success)
                    mPhoneNumberAuthHelper.setAuthListener(null)
                    // LoginCallBackEvent(true) and then TokenRecordEvent are posted before
                    // LoginActivity is finished and the auth page quit.
                    EventBus.getDefault().post(LoginCallBackEvent(true))

                    EventBus.getDefault().post(TokenRecordEvent())

                    ForegroundCallbacks.finishActivity(LoginActivity::class.java)
                    mPhoneNumberAuthHelper.quitLoginPage()

                }
            }

            override fun handleNetRequestError(request: Request<*>,
                                               requestErrorInfo: RequestErrorInfo) {
                mPhoneNumberAuthHelper.hideLoginLoading()
                ToastUtils.showToastWithApplicationContext(requestErrorInfo.message)
            }

        })

        // Payload sent as the data parameter. reg_origin is a fixed JSON snippet, Base64-encoded
        // without line wraps and then passed through StringUtil.encode.
        val mNewParams = JsonObject()

        mNewParams.addProperty("token", token)
        mNewParams.addProperty("channel_type", "android")
        mNewParams.addProperty("channel_value", "")
        mNewParams.addProperty("channel_reg_attr", "")
        mNewParams.addProperty("reg_origin", StringUtil.encode(Base64.encodeToString("{ \"channel_type\": \"app_bschool\", \"channel_value\": \"\"}".toByteArray(), Base64.NO_WRAP)))

        networkControl.enqueueRequest(DataRequestBuilder.asObjectRequest("onepiece/v3/user/login")
                                              .dataClass(LoginUserBean::class.java)
                                              .requestId("id_user_login")
                                              .httpMethod(BaseRequest.METHOD_POST)
                                              .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                                              .parameter("login_type", 4)
                                              .parameter("sys_code", LoginViewModel.SYS_CODE)
                                              .parameter("data", mNewParams)
                                              .baseUrl(ServerInstance.getInstance().dedaoNewUrl)
                                              .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                                              .contentType(BaseRequest.CONTENT_TYPE_JSON).build())

    }


    /**
     * 初始化一键登录模块
     */
    private fun oneKeySdkInit(context: Context) {
        // The listener captures context so a failed token can open LoginActivity, and it must
        // exist before either getInstance call uses it.
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenFailed(s: String) {
                mPhoneNumberAuthHelper.hideLoginLoading()
                // If parsing yields null, tokenRet?.code is null, so the comparison holds and
                // LoginActivity still opens. A parse exception only prints its trace.
                try {
                    val tokenRet = TokenRet.fromJson(s)
                    //700000 用户取消，其余失败情况跳转到登录页
                    if ("700000" != tokenRet?.code) {
                        LoginActivity.start(context)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // These run after the try block, so the page closes and the listener is detached
                // even when parsing throws.
                mPhoneNumberAuthHelper.quitLoginPage()
                mPhoneNumberAuthHelper.setAuthListener(null)
            }

            override fun onTokenSuccess(s: String) {
                try {
                    // Any other code, or a parse exception, sends no request and leaves the auth
                    // page as it is.
                    val tokenRet = TokenRet.fromJson(s)
                    //600000表示获取token成功，根据token去登录
                    if ("600000" == tokenRet.code) {
                        getResultWithToken(tokenRet.token)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener)
        mPhoneNumberAuthHelper.reporter.setLoggerEnable(false)
        mPhoneNumberAuthHelper.setAuthSDKInfo(
                "YOUR_AUTH_SDK_INFO"
        )
    }

    /**
     * Fetches the helper again with the same listener and applies the page config and settings,
     * with getLoginToken called last.
     */
    private fun oneKeyLogin(context: Context) {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener)
        mPhoneNumberAuthHelper.checkEnvAvailable(1)

        mUIConfig.configAuthPage()
        mPhoneNumberAuthHelper.userControlAuthPageCancel()

        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true)
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(false)
        mPhoneNumberAuthHelper.keepAllPageHideNavigationBar()
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true)
        mPhoneNumberAuthHelper.getLoginToken(context, 5000)
    }
}
