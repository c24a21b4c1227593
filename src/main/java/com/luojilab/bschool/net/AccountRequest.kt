/*
 * Builds account-related network requests (captcha init, SMS code sending, the final
 * account-deletion step) and turns their outcomes into Android Handler messages. Each request
 * method configures a DataRequestBuilder with a path, a string request id and the dedaoNewUrl base
 * URL, then enqueues it on the NetworkControl created in the constructor. The listener registered
 * there receives pre-request, error and response callbacks. It looks up the request id in
 * mSuccessMap or mErrorMap to get an integer code and posts a Message to the caller's handler. The
 * companion object holds the ids, paths and integer codes that receivers compare against msg.what.
 */
package com.luojilab.bschool.net

import android.os.Handler
import android.os.Message

import androidx.collection.ArrayMap

import com.google.gson.JsonObject
import com.luojilab.bschool.account.utils.LoginUtil
import com.luojilab.bschool.bean.GeetestInfoBean
import com.luojilab.bschool.bean.SendCodeBean
import com.luojilab.ddlibrary.baseconfig.SYB_Config
import com.luojilab.ddlibrary.baseconfig.ServerInstance
import com.luojilab.ddsopatchlib.utils.DDLogUtil
import com.luojilab.netsupport.factory.OKHttpClientEnum
import com.luojilab.netsupport.netcore.builder.BaseRequest
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse
import com.luojilab.netsupport.netcore.domain.request.Request
import com.luojilab.netsupport.netcore.network.NetworkControl
import com.luojilab.netsupport.netcore.network.NetworkControlListener

/**
 * 用户登录，账号安全相关接口
 **/
class AccountRequest() {

    /**
     * A string id becomes Request.requestId, and the listener reads it back to choose the message.
     * An id only produces a success or error message once the constructor has put it into
     * mSuccessMap and mErrorMap. The SUCCESS_/ERROR_ integers are the values that end up in
     * Message.what.
     */
    companion object {
        const val ID_USER_PROFILE = "id_user_profile"
        const val ID_UNBIND_WECHAT = "id_unbind_wechat"
        const val ID_MODIFY_PASSWORD = "id_modify_password"
        const val ID_RESET_PASSWORD = "id_modify_password"
        const val ID_VERIFY_PASSWORD = "id_verify_password"
        const val ID_LOGIN_BY_MOBILE_PASSWORD = "id_login_by_mobile_password"
        const val ID_REGISTER_AFTER_SMS_CODE_CHECKED = "id_register_after_sms_code_checked"
        const val ID_LOGIN_AFTER_SMS_CODE_CHECKED = "id_login_after_sms_code_checked"
        const val ID_MODIFY_MOBILE = "id_modify_mobile"
        const val ID_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = "id_old_wechat_logined_to_bind_mobile"
        const val ID_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = "id_new_wechat_login_then_bind_mobile"
        const val ID_SEND_SMS_CODE_REGISTER = "send_sms_code_register"
        const val ID_SEND_SMS_CODE_LOGIN = "send_sms_code_login"
        const val ID_SEND_SMS_CODE_MODIFY_PASSWORD = "send_sms_code_modify_password"
        const val ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY =
            "send_sms_code_modify_mobile_modify" // 修改为新手机
        const val ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY =
            "send_sms_code_modify_mobile_verify" // 验证当前手机

        const val ID_SEND_SMS_CODE_REGISTER_BY_VOICE = "send_sms_code_register_by_voice"
        const val ID_SEND_SMS_CODE_LOGIN_BY_VOICE = "send_sms_code_login_by_voice"
        const val ID_SEND_SMS_CODE_MODIFY_PASSWORD_BY_VOICE =
            "send_sms_code_modify_password_by_voice"
        const val ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY_BY_VOICE =
            "send_sms_code_modify_mobile_modify_by_voice" // 修改为新手机
        const val ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY_BY_VOICE =
            "send_sms_code_modify_mobile_by_voice" // 验证当前手机

        const val ID_CHECK_SMS_CODE_REGISTER = "id_check_sms_code_register"
        const val ID_CHECK_SMS_CODE_LOGIN = "id_check_sms_code_login"
        const val ID_CHECK_SMS_CODE_MODIFY_PASSWORD = "id_check_sms_code_modify_password"
        const val ID_CHECK_SMS_CODE_MODIFY_MOBILE_MODIFY =
            "id_check_sms_code_modify_mobile_modify" // 修改为新手机
        const val ID_CHECK_SMS_CODE_MODIFY_MOBILE_VERIFY =
            "id_check_sms_code_modify_mobile_verify" // 验证当前手机

        const val ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE =
            "id_send_sms_code_old_wechat_logined_to_bind_mobile"
        const val ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE_BY_VOICE =
            "id_send_sms_code_old_wechat_logined_to_bind_mobile_by_voice"
        const val ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE =
            "id_send_sms_code_new_wechat_login_then_bind_mobile"
        const val ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE_BY_VOICE =
            "id_send_sms_code_new_wechat_login_then_bind_mobile_by_voice"

        const val ID_CHECK_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE =
            "id_check_sms_code_old_wechat_logined_to_bind_mobile"
        const val ID_CHECK_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE =
            "id_check_sms_code_new_wechat_login_then_bind_mobile"

        /**
         * These are compared with captchaSource in sendSmsCode. Only GEETEST selects the geetest_*
         * parameters; YIDUN and any other value fall to the captcha_id/validate branch. The short
         * sendSmsCode overload always passes YIDUN.
         */
        const val CAPTCHA_TYPE_YIDUN = "YIDUN"
        const val CAPTCHA_TYPE_GEETEST = "GEETEST"

        /**
         * Paths are relative: the request methods below pair one with ServerInstance dedaoNewUrl
         * as the base URL and the NEW_GATE_WAY OkHttp client.
         */
        const val PATH_USER_VERIFICATION = "onepiece/v1/user/verification"
        const val PATH_USER_PROFILE = "onepiece/v1/user/profile"
        const val PATH_UNBIND_WECHAT = "onepiece/v1/user/removebindwechat"
        const val PATH_RESET_PASSWORD = "onepiece/v1/user/resetpassword"
        const val PATH_MODIFY_PASSWORD = "onepiece/v1/user/modifypassword"
        const val PATH_VERIFY_PASSWORD = "onepiece/v1/user/verifypassword"
        const val PATH_LOGIN_BY_MOBILE_PASSWORD = "onepiece/v1/user/mobilelogin"
        const val PATH_REGISTER_AFTER_SMS_CODE_CHECKED = "onepiece/v1/user/mobileregister"
        const val PATH_LOGIN_AFTER_SMS_CODE_CHECKED = "onepiece/v1/user/smscodelogin"
        const val PATH_MODIFY_MOBILE = "onepiece/v1/user/modifymobile"
        const val PATH_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = "onepiece/v1/user/bindmobile"
        const val PATH_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = "onepiece/v1/user/wechatbindmobile"

        /**
         * sendSmsCode posts every scene to PATH_SMS_SEND_CODE. The scene travels in the type form
         * field derived by getSendSmsCodeType, not in the path.
         */
        const val PATH_SMS_SEND_CODE = "onepiece/v1/sms/sendcode"
        const val PATH_SEND_SMS_CODE_BY_VOICE = "onepiece/v1/sms/sendvoice"
        const val PATH_CHECK_SMS_CODE = "onepiece/v1/sms/checkcode"

        const val PATH_ENOTE_CONFIG = "blade/enote/config"
        const val ID_PATH_ENOTE_CONFIG = "id_blade_enote_config"
        /**
         * Most SUCCESS/ERROR pairs differ by exactly 100, success in the 18xx range and error in
         * 19xx, e.g. 1831 and 1931 here.
         */
        const val SUCCESS_ID_PATH_ENOTE_CONFIG = 1831
        const val ERROR_ID_PATH_ENOTE_CONFIG = 1931
        const val PATH_BLADE_ENOTE_OAUTH = "blade/enote/oauth"
        const val ID_BLADE_ENOTE_OAUTH = "id_blade_enote_oauth"
        const val SUCCESS_BLADE_ENOTE_OAUTH = 1832
        const val ERROR_BLADE_ENOTE_OAUTH = 1932
        const val PATH_BLADE_ENOTE_REMOVE_OAUTH = "blade/enote/remove-oauth"
        const val ID_BLADE_ENOTE_REMOVE_OAUTH = "id_blade_enote_remove_oauth"
        const val SUCCESS_BLADE_ENOTE_REMOVE_OAUTH = 1833
        const val ERROR_BLADE_ENOTE_REMOVE_OAUTH = 1933
        const val PATH_BLADE_FLOMO_REMOVE_OAUTH = "onepiece/v1/user/flomo/save"
        const val ID_BLADE_FLOMO_REMOVE_OAUTH = "id_blade_flomo_remove_oauth"
        const val SUCCESS_BLADE_FLOMO_REMOVE_OAUTH = 1860
        const val ERROR_BLADE_FLOMO_REMOVE_OAUTH = 1960

        const val PATH_FLOMO_CONFIG = "onepiece/v1/user/flomo/save"
        const val ID_PATH_FLOMO_CONFIG = "id_blade_flomo_config"
        const val SUCCESS_ID_PATH_FLOMO_CONFIG = 1861
        const val ERROR_ID_PATH_FLOMO_CONFIG = 1961
        /**
         * This is the Message.what posted from handlePreNetRequest when a request is about to go
         * out, with the request id in obj so receivers can tell requests apart.
         */
        const val PRE_REQUEST = 2000

        // 获取个人信息
        const val SUCCESS_ID_USER_PROFILE = 1800
        const val ERROR_ID_USER_PROFILE = 1900

        // 解绑接口
        const val SUCCESS_ID_UNBIND_WECHAT = 1801
        const val ERROR_ID_UNBIND_WECHAT = 1901

        // 设置密码接口
        const val SUCCESS_ID_MODIFY_PASSWORD = 1802
        const val ERROR_ID_MODIFY_PASSWORD = 1902

        // 重置密码接口
        const val SUCCESS_ID_RESET_PASSWORD = 1803
        const val ERROR_ID_RESET_PASSWORD = 1903

        // 验证密码
        const val SUCCESS_ID_VERIFY_PASSWORD = 1805
        const val ERROR_ID_VERIFY_PASSWORD = 1905

        // 用账号密码登录
        const val SUCCESS_ID_LOGIN_BY_MOBILE_PASSWORD = 1808
        const val ERROR_ID_LOGIN_BY_MOBILE_PASSWORD = 1908

        // 发送短信验证码
        const val SUCCESS_ID_SEND_SMS_CODE_REGISTER = 1820
        const val ERROR_ID_SEND_SMS_CODE_REGISTER = 1920

        const val SUCCESS_ID_SEND_SMS_CODE_LOGIN = 1821
        const val ERROR_ID_SEND_SMS_CODE_LOGIN = 1921

        const val SUCCESS_ID_SEND_SMS_CODE_MODIFY_PASSWORD = 1822
        const val ERROR_ID_SEND_SMS_CODE_MODIFY_PASSWORD = 1922

        const val SUCCESS_ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY = 1831
        const val ERROR_ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY = 1931

        // 发送短信验证码(语音)
        const val SUCCESS_ID_SEND_SMS_CODE_REGISTER_BY_VOICE = 1825
        const val ERROR_ID_SEND_SMS_CODE_REGISTER_BY_VOICE = 1925

        const val SUCCESS_ID_SEND_SMS_CODE_LOGIN_BY_VOICE = 1826
        const val ERROR_ID_SEND_SMS_CODE_LOGIN_BY_VOICE = 1926

        const val SUCCESS_ID_SEND_SMS_CODE_MODIFY_PASSWORD_BY_VOICE = 1829
        const val ERROR_ID_SEND_SMS_CODE_MODIFY_PASSWORD_BY_VOICE = 1929

        const val SUCCESS_ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY_BY_VOICE = 1832
        const val ERROR_ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY_BY_VOICE = 1932

        // 校验短信验证码
        const val SUCCESS_ID_CHECK_SMS_CODE_REGISTER = 1809
        const val ERROR_ID_CHECK_SMS_CODE_REGISTER = 1909

        const val SUCCESS_ID_CHECK_SMS_CODE_LOGIN = 1810
        const val ERROR_ID_CHECK_SMS_CODE_LOGIN = 1910

        const val SUCCESS_ID_LOGIN_AFTER_SMS_CODE_CHECKED = 1815
        const val ERROR_ID_LOGIN_AFTER_SMS_CODE_CHECKED = 1915

        const val SUCCESS_ID_CHECK_SMS_CODE_MODIFY_PASSWORD = 1812
        const val ERROR_ID_CHECK_SMS_CODE_MODIFY_PASSWORD = 1912

        const val SUCCESS_ID_CHECK_SMS_CODE_MODIFY_MOBILE_VERIFY = 1811
        const val ERROR_ID_CHECK_SMS_CODE_MODIFY_MOBILE_VERIFY = 1911

        // 发送短信验证码
        const val SUCCESS_ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY = 1834
        const val ERROR_ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY = 1934

        // 发送短信验证码(语音)
        const val SUCCESS_ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY_BY_VOICE = 1835
        const val ERROR_ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY_BY_VOICE = 1935

        // 校验短信验证码
        const val SUCCESS_ID_CHECK_SMS_CODE_MODIFY_MOBILE_MODIFY = 1833
        const val ERROR_ID_CHECK_SMS_CODE_MODIFY_MOBILE_MODIFY = 1933

        // 注册第二步
        const val SUCCESS_ID_REGISTER_AFTER_SMS_CODE_CHECKED = 1816
        const val ERROR_ID_REGISTER_AFTER_SMS_CODE_CHECKED = 1916

        // 修改手机号第三步，修改手机号
        const val SUCCESS_ID_MODIFY_MOBILE = 1817
        const val ERROR_ID_MODIFY_MOBILE = 1917

        // 老用户微信登录-绑定手机号码 - APP微信登录已注册过的用户-绑定手机号码
        const val SUCCESS_ID_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = 1818
        const val ERROR_ID_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = 1918

        // 新用户微信登录-绑定手机号码 - APP微信登录未注册过的用户-绑定手机号码
        const val SUCCESS_ID_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = 1819
        const val ERROR_ID_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = 1919

        // 老用户微信登录-发送验证码(已注册过的用户)
        const val SUCCESS_ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = 1837
        const val ERROR_ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = 1937
        const val SUCCESS_ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE_BY_VOICE = 1839
        const val ERROR_ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE_BY_VOICE = 1939


        // 老用户微信登录-校验验证码-绑定手机号码(已注册过的用户)
        const val SUCCESS_ID_CHECK_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = 1840
        const val ERROR_ID_CHECK_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = 1940

        // 新用户微信登录-发送验证码(未注册过的用户)
        const val SUCCESS_ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = 1807
        const val ERROR_ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = 1907
        const val SUCCESS_ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE_BY_VOICE = 1838
        const val ERROR_ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE_BY_VOICE = 1938

        // 新用户微信登录-校验验证码-绑定手机号码(未注册过的用户)
        const val SUCCESS_ID_CHECK_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = 1836
        const val ERROR_ID_CHECK_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = 1936

        // 查看是否设置了吾学堂弱密码
        const val ID_WEAK_PASSWORD_INIT = "id_weak_password_init"
        const val PATH_WEAK_PASSWORD_INIT = "onepiece/v1/user/pwd-init"
        const val SUCCESS_ID_WEAK_PASSWORD_INIT = 1830
        const val ERROR_ID_WEAK_PASSWORD_INIT = 1930

        // 吾学堂极验
        const val PATH_JIYAN_CHECK_INIT = "onepiece/v1/user/init"
        const val ID_JIYAN_CHECK_INIT = "id_jiyan_check_init"
        const val SUCCESS_ID_JIYAN_CHECK_INIT = 1824
        const val ERROR_ID_JIYAN_CHECK_INIT = 1924

        // 手机号绑定/解绑华为账号
        const val SUCCESS_MOBILE_BIND_HUAWEI = 1850
        const val ERROR_MOBILE_BIND_HUAWEI = 1950
        const val ID_MOBILE_BIND_HUAWEI = "id_mobile_bind_huawei"
        const val PATH_MOBILE_BIND_HUAWEI = "onepiece/v1/user/mobilebindhuawei"
        const val SUCCESS_MOBILE_UNBIND_HUAWEI = 1851
        const val ERROR_MOBILE_UNBIND_HUAWEI = 1951
        const val ID_MOBILE_UNBIND_HUAWEI = "id_mobile_unbind_huawei"
        const val PATH_MOBILE_UNBIND_HUAWEI = "onepiece/v1/user/removebindhuawei"
        //华为登录
        const val SUCCESS_HUAWEI_AUTH_LOGIN = 1852
        const val ERROR_HUAWEI_AUTH_LOGIN = 1952
        const val ID_HUAWEI_AUTH_LOGIN = "id_huawei_auth_login"
        const val PATH_HUAWEI_AUTH_LOGIN = "onepiece/v1/user/huaweiauth"
        // 游客登录
        const val SUCCESS_ID_GUEST_LOGIN = 1823
        const val ERROR_ID_GUEST_LOGIN = 1923
        const val ID_GUEST_LOGIN = "id_guest_login"
        const val PATH_GUEST_LOGIN = "onepiece/v1/guest/register"

        //获取用户验证信息
        const val SUCCESS_ID_USER_VERIFICATION = 1868
        const val ERROR_ID_USER_VERIFICATION = 1968
        const val ID_USER_VERIFICATION = "id_user_verfication"
        //查询用户验证信息
        const val SUCCESS_ID_GET_USER_VERIFICATION = 1869
        const val ERROR_ID_GET_USER_VERIFICATION = 1969
        const val ID_GET_USER_VERIFICATION = "id_user_verfication"
        const val PATH_GET_USER_VERIFICATION = "onepiece/v1/user/verification/get"

        // 老用户微信登录 - 校验验证码 - 绑定 / 校验手机号码
        const val ID_CHECK_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_OR_VERIFY_MOBILE =
            "id_check_sms_code_old_wechat_logined_to_bind_or_verify_mobile"
        const val SUCCESS_ID_CHECK_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_OR_VERIFY_MOBILE = 1864
        const val ERROR_ID_CHECK_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_OR_VERIFY_MOBILE = 1964
        // 老用户微信登录 - 注册成功步骤一 - 已登录后绑定手机号 / 已登录后重新校验真实手机号
        const val ID_OLD_WECHAT_LOGINED_TO_BIND_OR_VERIFY_MOBILE =
            "id_old_wechat_logined_to_bind_or_verify_mobile"
        const val SUCCESS_ID_OLD_WECHAT_LOGINED_TO_BIND_OR_VERIFY_MOBILE = 1865
        const val ERROR_ID_OLD_WECHAT_LOGINED_TO_BIND_OR_VERIFY_MOBILE = 1965

        // 老用户微信登录 - 发送验证码 - 已绑定手机号重新校验 / 提示重新绑定手机
        const val ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE =
            "id_send_sms_code_wechat_logined_bind_or_verify_phone"
        const val ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE_BY_VOICE =
            "id_send_sms_code_wechat_logined_bind_or_verify_phone_by_voice"
        const val SUCCESS_ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE = 1866
        const val SUCCESS_ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE_BY_VOICE = 1867
        const val ERROR_ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE = 1966
        const val ERROR_ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE_BY_VOICE = 1967

        const val ID_CHECK_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE =
            "id_check_sms_code_new_huawei_login_then_bind_mobile"
        const val ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE =
            "id_send_sms_code_new_huawei_login_then_bind_mobile"
        const val ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE_BY_VOICE =
            "id_send_sms_code_new_huawei_login_then_bind_mobile_by_voice"

        const val SUCCESS_ID_CHECK_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = 1897
        const val PATH_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = "onepiece/v1/user/huaweibindmobile"
        const val ID_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = "id_new_huawei_login_then_bind_mobile"
        const val SUCCESS_ID_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = 1896
        const val ERROR_ID_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = 1996
        const val ERROR_ID_CHECK_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = 1997
        const val SUCCESS_ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = 1899
        const val SUCCESS_ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE_BY_VOICE = 1898
        const val ERROR_ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = 1999
        const val ERROR_ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE_BY_VOICE = 1998

        //申请注销账户
        const val ID_ACCOUNT_LOGOUT_PAGE_INFO = "id_account_delete_page_info"
        const val SUCCESS_ACCOUNT_LOGOUT_PAGE_INFO = 1856
        const val ERROR_ACCOUNT_LOGOUT_PAGE_INFO = 1956
        const val PATH_ACCOUNT_LOGOUT_PAGE_INFO = "onepiece/v1/user/delete/document"
        const val ID_ACCOUNT_LOGOUT_CHECK = "id_account_delete_check"
        const val SUCCESS_ACCOUNT_LOGOUT_CHECK = 1855
        const val ERROR_ACCOUNT_LOGOUT_CHECK = 1955
        const val PATH_ACCOUNT_LOGOUT_CHECK = "onepiece/v1/user/delete/check"
        const val ID_ACCOUNT_LOGOUT_CONFIRM = "id_account_logout_confirm"
        const val SUCCESS_ACCOUNT_LOGOUT_CONFIRM = 1857
        const val ERROR_ACCOUNT_LOGOUT_CONFIRM = 1957
        const val PATH_ACCOUNT_LOGOUT_CONFIRM = "onepiece/v1/user/delete/worth"
        const val ID_PATH_ACCOUNT_LOGOUT_PERFORM = "id_path_account_logout_perform"
        const val SUCCESS_PATH_ACCOUNT_LOGOUT_PERFORM = 1858
        const val ERROR_PATH_ACCOUNT_LOGOUT_PERFORM = 1958
        const val PATH_ACCOUNT_LOGOUT_PERFORM = "onepiece/v1/user/delete/perform"

        const val ID_CHECK_SMS_CODE_LOGOUT = "id_check_sms_code_delete"
        const val ID_SEND_SMS_CODE_LOGOUT = "id_send_sms_code_logout"
        const val ID_SEND_SMS_CODE_LOGOUT_BY_VOICE = "id_send_sms_code_logout_by_voice"
        const val SUCCESS_ID_CHECK_SMS_CODE_LOGOUT = 1854
        const val ERROR_ID_CHECK_SMS_CODE_LOGOUT = 1954
        const val SUCCESS_ID_SEND_SMS_CODE_LOGOUT = 1853
        const val ERROR_ID_SEND_SMS_CODE_LOGOUT = 1953
        const val SUCCESS_ID_SEND_SMS_CODE_LOGOUT_BY_VOICE = 1859
        const val ERROR_ID_SEND_SMS_CODE_LOGOUT_BY_VOICE = 1959

        // 登录页广告
        const val PATH_LOGIN_ADS = "oms/front/banner/list?id=new_user_registration_banner"
        const val ID_LOGIN_ADS = "id_login_ads"
        const val SUCCESS_PATH_LOGIN_ADS = 1859
        const val ERROR_PATH_LOGIN_ADS = 1959
    }

    /**
     * Both lateinit fields are assigned only in the secondary constructor. An instance made
     * through the public no-arg constructor throws UninitializedPropertyAccessException as soon as
     * a request method touches mNetworkControl.
     */
    private lateinit var mHandler: Handler
    private lateinit var mNetworkControl: NetworkControl
    /**
     * Maps a request id to the Message.what sent for a successful response. It is filled once in
     * the constructor and only read afterwards; ArrayMap suits this small, fixed table.
     */
    private var mSuccessMap = ArrayMap<String, Int>()
    /**
     * Uses the same request-id keys, mapped to the Message.what sent when the request fails.
     */
    private var mErrorMap = ArrayMap<String, Int>()

    /**
     * A single listener serves every request of this instance. Each callback it receives is turned
     * into exactly one Message posted to mHandler.
     */
    private val mNetworkControlListener = object : NetworkControlListener {
        override fun handlePreNetRequest(request: Request<*>) {
            val requestId = request.requestId
            val msg = Message()
            // 弱密码和个人信息请求不发出预请求状态
            msg.what = if (requestId != ID_WEAK_PASSWORD_INIT && requestId != ID_USER_PROFILE) {
                PRE_REQUEST
            } else {
                -1
            }
            // For the two excluded ids, what is -1, a value no constant here uses. The message is
            // still posted but matches none of the codes, while obj still carries the request id.
            msg.obj = requestId
            mHandler.sendMessage(msg)
        }

        // On the error path, what comes from mErrorMap, obj is the RequestErrorInfo message text
        // and arg1 its numeric code. Receivers get both without needing the Request object.
        override fun handleNetRequestError(request: Request<*>, responseHeader: RequestErrorInfo) {
            val requestId = request.requestId
            val msg = Message()
            // Every request id enqueued through this class needs an entry in mErrorMap, or this !!
            // throws a NullPointerException on the callback instead of reaching the handler. The
            // constructor lists the registered ids.
            msg.what = mErrorMap[requestId]!!
            msg.obj = responseHeader.message
            msg.arg1 = responseHeader.code
            // Only for code 90018 is an extra log line written, with the request tag (sendSmsCode
            // sets it to the mobile number) and the id. The message is posted to the handler
            // either way.
            if (responseHeader.code == 90018) {
                DDLogUtil.i("Login", "RequestError tag = ${request.tag} requestId = ${request.requestId}")
            }
            mHandler.sendMessage(msg)
        }

        // On the success path, obj is whatever the request holds as its result. The builders below
        // set dataClass to SendCodeBean for sendSmsCode and JsonObject for the other two.
        override fun handleReceivedResponse(eventResponse: EventResponse) {
            val requestId = eventResponse.mRequest.requestId
            val obj = eventResponse.mRequest.result
            val msg = Message()
            msg.obj = obj
            // Same rule as the error path: an id with no mSuccessMap entry throws here. The
            // constructor lists the registered ids.
            msg.what = mSuccessMap[requestId]!!
            mHandler.sendMessage(msg)
        }
    }

    /**
     * Assigns both lateinit fields, registers the one listener, then fills the id tables. The
     * tables are written only in this block, so a new request method needs its id added to both
     * maps here before its callbacks can be turned into messages.
     */
    constructor(handler: Handler) : this() {
        mHandler = handler
        mNetworkControl = NetworkControl.create()
        mNetworkControl.registerControlListener(mNetworkControlListener)
        mSuccessMap[ID_REGISTER_AFTER_SMS_CODE_CHECKED] = SUCCESS_ID_REGISTER_AFTER_SMS_CODE_CHECKED
        mSuccessMap[ID_JIYAN_CHECK_INIT] = SUCCESS_ID_JIYAN_CHECK_INIT
        mErrorMap[ID_JIYAN_CHECK_INIT] = ERROR_ID_JIYAN_CHECK_INIT
        mSuccessMap[ID_SEND_SMS_CODE_REGISTER] = SUCCESS_ID_SEND_SMS_CODE_REGISTER
        mErrorMap[ID_SEND_SMS_CODE_REGISTER] = ERROR_ID_SEND_SMS_CODE_REGISTER
        mSuccessMap[ID_SEND_SMS_CODE_LOGIN] = SUCCESS_ID_SEND_SMS_CODE_LOGIN
        mErrorMap[ID_SEND_SMS_CODE_LOGIN] = ERROR_ID_SEND_SMS_CODE_LOGIN
        mSuccessMap[ID_SEND_SMS_CODE_MODIFY_PASSWORD] = SUCCESS_ID_SEND_SMS_CODE_MODIFY_PASSWORD
        mErrorMap[ID_SEND_SMS_CODE_MODIFY_PASSWORD] = ERROR_ID_SEND_SMS_CODE_MODIFY_PASSWORD
        mSuccessMap[ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY] = SUCCESS_ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY
        mErrorMap[ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY] = ERROR_ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY
        mSuccessMap[ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY] = SUCCESS_ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY
        mErrorMap[ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY] = ERROR_ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY
        mSuccessMap[ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE] = SUCCESS_ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE
        mErrorMap[ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE] = ERROR_ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE
        mSuccessMap[ID_SEND_SMS_CODE_LOGOUT] = SUCCESS_ID_SEND_SMS_CODE_LOGOUT
        mErrorMap[ID_SEND_SMS_CODE_LOGOUT] = ERROR_ID_SEND_SMS_CODE_LOGOUT
        mSuccessMap[ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE] = SUCCESS_ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE
        mErrorMap[ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE] = ERROR_ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE
        mSuccessMap[ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE] = SUCCESS_ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE
        mErrorMap[ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE] = ERROR_ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE
        mSuccessMap[ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE] = SUCCESS_ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE
        mErrorMap[ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE] = ERROR_ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE
        mSuccessMap[ID_CHECK_SMS_CODE_REGISTER] = SUCCESS_ID_CHECK_SMS_CODE_REGISTER
        mErrorMap[ID_CHECK_SMS_CODE_REGISTER] = ERROR_ID_CHECK_SMS_CODE_REGISTER
        mSuccessMap[ID_PATH_ACCOUNT_LOGOUT_PERFORM] = SUCCESS_PATH_ACCOUNT_LOGOUT_PERFORM
        mErrorMap[ID_PATH_ACCOUNT_LOGOUT_PERFORM] = ERROR_PATH_ACCOUNT_LOGOUT_PERFORM
    }
    
    /**
     * Requests captcha initialisation for a phone number with a GET, sending every argument as a
     * query parameter without checking it. The result arrives as a JsonObject under
     * SUCCESS_ID_JIYAN_CHECK_INIT or ERROR_ID_JIYAN_CHECK_INIT.
     */
    fun jiyanCheckInit(mobileNum: String, captchaSource: String, loginType: Int, pname: String, scene: String) {

        val geeknetRequest = DataRequestBuilder.asObjectRequest(PATH_JIYAN_CHECK_INIT)
                .dataClass(JsonObject::class.java) // 请求所需要的class
                .httpMethod(BaseRequest.METHOD_GET) // GET请求
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET) // 默认合并相同
                .baseUrl(ServerInstance.getInstance().dedaoNewUrl)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId(ID_JIYAN_CHECK_INIT)
                .query("captcha_source", captchaSource)
                .query("login_type", loginType)
                .query("pname", pname)
                .query("scene", scene)
                .query("phone", mobileNum)
                .build()
        // The method returns nothing; the outcome reaches mHandler only through
        // mNetworkControlListener.
        mNetworkControl.enqueueRequest(geeknetRequest)
    }

    /**
     * Short form for the YIDUN captcha with empty captcha id and validate values. When verifyType
     * is non-empty, the full overload therefore posts captcha_id and validate as empty strings.
     * The geetest bean passed here is never used, because captchaSource is not GEETEST.
     */
    fun sendSmsCode(type: Int, verifyType: String, mobileNum: String, mobileArea: String,
                    geetestInfoBean: GeetestInfoBean?) {

        sendSmsCode(type, verifyType, mobileNum, mobileArea, geetestInfoBean, CAPTCHA_TYPE_YIDUN, "", "")
    }

    /**
     * 发送短信
     */
    fun sendSmsCode(type: Int, verifyType: String, mobileNum: String, mobileArea: String,
                    geetestInfoBean: GeetestInfoBean?, captchaSource: String, yidunCaptchaId: String, yidunValidate: String) {
        // The phone check only logs the inputs and does not return. An empty or invalid number is
        // still sent, and the outcome arrives through the normal error or success message.
        if (mobileArea.isEmpty() || mobileNum.isEmpty()
                || !LoginUtil.isPhoneAvalid(mobileNum, mobileArea)) {
            DDLogUtil.i("Login", "mobileNum = $mobileNum mobileArea = $mobileArea uid = $mobileNum")
        }
        // type is mapped to a scene request id, and that id then picks the type form field. For
        // example, 3 gives ID_SEND_SMS_CODE_MODIFY_PASSWORD, which gives "modifypassword". For 2
        // it gives ID_SEND_SMS_CODE_LOGIN, then "login" or "mobilelogin" depending on
        // LoginUtil.verifyType. The same id also decides which Message.what codes the listener
        // posts.
        val inputType = getSendSmsCodeRequestId(type)
        val smsCodeType = getSendSmsCodeType(inputType)
        // This is a form-encoded POST. Mobile number and area code are sent as given, source and
        // system come from SYB_Config, and the tag is the mobile number that the error listener
        // logs for code 90018.
        val requestBuilder = DataRequestBuilder.asObjectRequest(PATH_SMS_SEND_CODE)
                .dataClass(SendCodeBean::class.java)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .baseUrl(ServerInstance.getInstance().dedaoNewUrl)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId(inputType)
                .parameter("mobile", mobileNum)
                .parameter("countrycallingcodes", mobileArea)
                .parameter("type", smsCodeType)
                .parameter("source", SYB_Config.APP_STORE) // 相应渠道的名字
                .parameter("device", "ANDROID")
                .parameter("system", SYB_Config.getPhoneInfo())
                .parameter("captcha_source",captchaSource)
                .tag(mobileNum)
        // Captcha fields are added only when verifyType is non-empty; otherwise only
        // captcha_source identifies the captcha. verify_type itself is posted only in the geetest
        // branch, never in the yidun branch.
        if (verifyType.isNotEmpty()) {
            // Geetest needs both a non-null bean and captchaSource equal to GEETEST; a GEETEST
            // source with a null bean falls to the yidun branch. geetest_status is always sent as
            // 1.
            if (geetestInfoBean != null && CAPTCHA_TYPE_GEETEST == captchaSource) {
                requestBuilder.parameter("verify_type", verifyType)
                        .parameter("geetest_challenge", geetestInfoBean.geetest_challenge)
                        .parameter("geetest_validate", geetestInfoBean.geetest_validate)
                        .parameter("geetest_seccode", geetestInfoBean.geetest_seccode)
                        .parameter("geetest_status", 1)
            } else {
                requestBuilder.parameter("captcha_id", yidunCaptchaId)
                        .parameter("validate", yidunValidate)
            }
        }
        // build() is called here, after the optional captcha parameters, so that they join the
        // same request.
        mNetworkControl.enqueueRequest(requestBuilder.build())
    }

    /**
     * Maps a send request id to the scene string posted as type, with the text and voice ids of a
     * scene sharing one value. Login is the only scene that reads outside state: an empty
     * LoginUtil.verifyType gives "login", otherwise "mobilelogin". Any unlisted id yields an empty
     * string. That includes the empty id from getSendSmsCodeRequestId(0) and its fallback
     * ID_CHECK_SMS_CODE_REGISTER.
     */
    fun getSendSmsCodeType(requestId: String): String {
        return when (requestId) {
            ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE -> "bindmobile"
            ID_SEND_SMS_CODE_LOGIN -> if (LoginUtil.verifyType.isEmpty()) {
                "login"
            } else {
                "mobilelogin"
            }
            ID_SEND_SMS_CODE_LOGIN_BY_VOICE -> if (LoginUtil.verifyType.isEmpty()) {
                "login"
            } else {
                "mobilelogin"
            }
            ID_SEND_SMS_CODE_REGISTER -> "register"
            ID_SEND_SMS_CODE_REGISTER_BY_VOICE -> "register"
            ID_SEND_SMS_CODE_MODIFY_PASSWORD -> "modifypassword"
            ID_SEND_SMS_CODE_MODIFY_PASSWORD_BY_VOICE -> "modifypassword"
            ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY -> "modifymobile"
            ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY_BY_VOICE -> "modifymobile"
            ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY -> "modifymobile2"
            ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY_BY_VOICE -> "modifymobile2"
            ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE -> "verify"
            ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE_BY_VOICE -> "verify"
            ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE -> "verify"
            ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE_BY_VOICE -> "verify"
            ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE_BY_VOICE -> "bindmobile"
            ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE -> "real_name"
            ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE_BY_VOICE -> "real_name"
            ID_SEND_SMS_CODE_LOGOUT -> "deleteaccount"
            ID_SEND_SMS_CODE_LOGOUT_BY_VOICE -> "deleteaccount"
            else -> return ""
        }
    }

    /**
     * Posts the final account-deletion step as a form request with no parameters of its own.
     * Results come back as SUCCESS_PATH_ACCOUNT_LOGOUT_PERFORM or
     * ERROR_PATH_ACCOUNT_LOGOUT_PERFORM, both of which the constructor registers.
     */
    fun logoutPerform() {
        val request = DataRequestBuilder.asObjectRequest(PATH_ACCOUNT_LOGOUT_PERFORM)
                .dataClass(JsonObject::class.java) // 请求所需要的class
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET) // 默认合并相同
                .baseUrl(ServerInstance.getInstance().dedaoNewUrl)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId(ID_PATH_ACCOUNT_LOGOUT_PERFORM)
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .build()
        mNetworkControl.enqueueRequest(request)
    }

    fun destory() {
    }

    // 按验证码场景类型取发送短信验证码的请求 id
    fun getSendSmsCodeRequestId(inputType: Int): String {
        // The starting value is the fallback for any inputType not listed, for example 14 or -1.
        // ID_CHECK_SMS_CODE_REGISTER has entries in both maps, but getSendSmsCodeType maps it to
        // an empty type string. This method only ever returns non-voice send ids, this fallback,
        // or an empty string.
        var requestId = ID_CHECK_SMS_CODE_REGISTER
        when (inputType) {
            1 -> requestId = ID_SEND_SMS_CODE_REGISTER
            2 -> requestId = ID_SEND_SMS_CODE_LOGIN
            // Types 3 and 4 share the modify-password scene, so both send type "modifypassword"
            // and get the same message codes.
            3, 4 -> requestId = ID_SEND_SMS_CODE_MODIFY_PASSWORD
            7 -> requestId = ID_SEND_SMS_CODE_MODIFY_MOBILE_VERIFY
            8 -> requestId = ID_SEND_SMS_CODE_MODIFY_MOBILE_MODIFY
            5 -> {
                requestId = ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE
            }
            10 -> {
                requestId = ID_SEND_SMS_CODE_LOGOUT
            }
            6 -> {
                requestId = ID_SEND_SMS_CODE_OLD_WECHAT_LOGINED_TO_BIND_MOBILE
            }
            // Types 11 and 12 reuse the new-WeChat bind id, so they share type "verify" and its
            // message codes with type 5.
            11, 12 -> {
                requestId = ID_SEND_SMS_CODE_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE
            }
            9 -> {
                requestId = ID_SEND_SMS_CODE_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE
            }
            13 -> {
                requestId = ID_SEND_SMS_CODE_WECHAT_LOGINED_BIND_OR_VERIFY_PHONE
            }
            // Type 0 returns an empty id, so sendSmsCode passes an empty string to requestId(...)
            // and, through getSendSmsCodeType, an empty type field.
            0 -> return ""
        }
        return requestId
    }
}
