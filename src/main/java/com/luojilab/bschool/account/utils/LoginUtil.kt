/*
 * Singleton holding account state and helpers for the login screens. Mutable fields carry tokens,
 * a verify type and flags between screens, and integer constants name each account flow. Functions
 * check phone numbers, switch the main button between its two looks, show error toasts and build a
 * signature. Any caller can read and write the state, and nothing here resets it.
 */
package com.luojilab.bschool.account.utils

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.luojilab.bschool.R
import com.luojilab.common.utils.ToastUtil
import com.luojilab.common.utils.ToastUtils
import com.luojilab.ddlibrary.application.BaseApplication
import com.luojilab.ddlibrary.utils.DDNetworkUtils
import com.luojilab.utils.security.MD5Util
import java.util.regex.Pattern

object LoginUtil {
    var isNewUser: Boolean = false      // 是否是新用户
    /**
     * Empty until assigned, and nothing in this object clears it, so the last value stays.
     */
    var hwToken: String = ""
    var wxToken: String = ""

    var verifyType: String = ""

    const val ACCOUNT_REGISTER = 1        //注册账号
    const val ACCOUNT_LOGIN = 2           //登录
    const val ACCOUNT_FIND_PASSWORD = 3   //忘记密码重设密码
    const val ACCOUNT_MODIFY_PASSWORD = 4 //主动修改密码
    const val ACCOUNT_NEW_WECHAT_LOGIN_THEN_BIND_MOBILE = 5 //新的微信登陆之后绑定手机号
    const val ACCOUNT_OLD_WECHAT_LOGINED_TO_BIND_MOBILE = 6 //老微信登陆之后绑定手机号
    const val ACCOUNT_MODIFY_MOBILE_VERIFY = 7//更换手机号（验证原手机号）
    const val ACCOUNT_MODIFY_MOBILE_MODIFY = 8//更换手机号（设置新手机号）
    const val ACCOUNT_NEW_HUAWEI_LOGIN_THEN_BIND_MOBILE = 9 //第一次登录华为手机
    const val ACCOUNT_LOGOUT = 10//注销账号
    const val ACCOUNT_OLD_WECHAT_LOGINED_TO_BIND_MOBILE_FORCE = 11//老微信登陆之后绑定手机号
    const val ACCOUNT_OLD_WECHAT_LOGINED_TO_BIND_NEW_MOBILE_FORCE = 12//老微信登陆之后绑定新手机号
    const val ACCOUNT_OLD_WECHAT_LOGINED_TO_BIND_OR_VERIFY_USER = 13//老微信登陆之后绑定手机号或验证用户


    /**
     * Shares the value 2 with ACCOUNT_LOGIN, so keep it out of comparisons against the flow codes
     * 1 to 13.
     */
    const val LOGIN_PHONE_SMS = 2 //验证码登录

    /**
     * Null until assigned, so callers must handle null.
     */
    var weakPasswords: List<String>? = null
    var isFromExitApp = false

      /**
       * 检测手机号合法性

       * @param mobileNum   手机号
       * @param mobileArea  国家区码
       * @return true 合法
       */
      fun isPhoneAvalid(mobileNum: String, mobileArea: String): Boolean {
          // An empty number fails for every area code, and no toast is shown.
          if (mobileNum.isEmpty()) {
              return false
          }
          // Outside area 86, any non-empty number passes with no length or digit check.
          if (mobileArea != "86") {
              return true
          }
          if (mobileNum.length != 11) {
              return false
          }
          // With area 86, 13800000000 passes. 23800000000 has 11 characters but fails the pattern,
          // which is the only case that shows the invalid-number toast.
          if (isChnPhoneNumber(mobileNum)) {
              return true
          }

          ToastUtils.showToastWithApplicationContext(R.string.account_toast_error_mobile_invalidate)
          return false
      }

      private fun isChnPhoneNumber(mobileNum: String): Boolean {
          // The anchors make find() match the whole string, and the pattern is compiled on every
          // call.
          val p = Pattern.compile("^[1][0-9]{10}$")
          val m = p.matcher(mobileNum)
          return m.find()
      }

      fun showErrorMsg(errorCode: Int, errorMsg: String) {
          val context = BaseApplication.getAppContext()
          if(!DDNetworkUtils.isNetworkAvailable(context)){
              ToastUtil.show("error")
          }else {
              ToastUtil.show("error")
          }
      }

    fun setBtnMainNextEnable(content: Context, button: AppCompatButton, isEnable: Boolean) {
        // Only the background and the enabled flag differ, because the text stays white in both
        // states.
        if (isEnable) {
            button.setBackgroundResource(R.drawable.shape_login_btn_bg)
            button.setTextColor(ContextCompat.getColor(content, R.color.white))
            button.isEnabled = true
        } else {
            button.setBackgroundResource(R.drawable.shape_login_btn_disable_bg)
            button.setTextColor(ContextCompat.getColor(content, R.color.white))
            button.isEnabled = false
        }
    }

    // 签名 = 区号+手机号加盐MD5的前8位 + 密码加盐MD5的后8位
    fun getSign(mobileNum: String, mobileArea: String, password: String): String {
        var sign = ""
        // The area code comes before the number. Each substring throws if its digest is shorter
        // than 8 characters, and otherwise the sign is 16 characters.
        sign = MD5Util.makeMD5(mobileArea + mobileNum + "<SALT_1>").substring(0, 8)
        val passwordMd5 = MD5Util.makeMD5(password + "<SALT_2>")
        sign += passwordMd5.substring(passwordMd5.length - 8)
        return sign
    }
}
