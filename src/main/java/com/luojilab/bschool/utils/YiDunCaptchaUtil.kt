/*
 * Wraps a captcha library behind a process-wide singleton. init builds a styled configuration and
 * stores the resulting Captcha in the shared captcha field, show asks that instance to run a
 * validation, and destroy releases it. init must run before show, since show does nothing while
 * captcha is null. After destroy the field is cleared, so another init is needed before showing
 * again. Only non-empty validate tokens reach the caller's YidunCheckListener, while library
 * errors go to an event log instead of the caller.
 */
package com.luojilab.bschool.utils

import android.content.Context
import android.text.TextUtils
import com.luojilab.bschool.R
import com.luojilab.netsupport.autopoint.AutoPointer
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener

object YiDunCaptchaUtil {

    /**
     * Shared by init, show and destroy; it is null before the first init and after destroy.
     */
    var captcha: Captcha? = null

    interface YidunCheckListener {
        /**
         * 验证成功的回调
         */
        fun checkSuccess(result: String, validate: String, msg: String)
    }

    /**
     * Each call replaces captcha with a newly initialised instance, and the callback object keeps
     * the given listener referenced until that instance is replaced or destroyed.
     */
    fun init(context: Context, captchaId: String, listener: YidunCheckListener) {
        val theme = CaptchaConfiguration.Theme.LIGHT
        val configuration = CaptchaConfiguration.Builder()
                .captchaId(captchaId)//验证码ID 必须
                .loadingAnimResId(R.drawable.account_yidun_loading)//加载logo图片资源，可不设置
                .setCapBarTextAlign("center")//滑块文字居中，可不设置
                .setCapBarTextSize(16)////滑块文字尺寸（单位-sp），可不设置
                .setCapBarTextWeight("700")//滑块文字粗细(100-900)可不设置
                .setControlBarTextSize("14")//滑块右侧文字尺寸（单位-sp），可不设置
                .loadingText("智能验证检测中")//提示文本，可不设置
                .hideCloseButton(true)//不显示关闭按钮
                .isShowInnerClose(true)//显示内部关闭按钮
                .setControlBarBackgroundMoving("#FF6B001A")//滑块背景，可不设置
                .setControlBarBorderColorMoving("#FF6B00")//滑块边框，可不设置
                .setControlBarBorderColorError("#EB3B17")//滑块错误边框，可不设置
                .timeout(6000).listener(
                        object : CaptchaListener {
                            override fun onClose(closeType: Captcha.CloseType) {
                                //关闭验证回调，可不处理
                            }

                            //返回验证码 Token 值
                            override fun onValidate(result: String, validate: String, msg: String) {
                                // An empty validate means no usable token, so the caller is not
                                // notified; for example, onValidate(result, "", msg) stops here.
                                if (TextUtils.isEmpty(validate)) {
                                    return
                                }

                                listener.checkSuccess(result, validate, msg)
                            }

                            //验证码显示回调，可不处理
                            override fun onCaptchaShow() {
                            }

                            //验证错误，上报错误码和错误信息
                            override fun onError(errorCode: Int, msg: String) {
                                // The failure is logged as event dev_yidun_error with the code and
                                // message as fields, and the caller's listener is never told.
                                val reportEvent = HashMap<String, Any>()
                                reportEvent["error_code"] = errorCode
                                reportEvent["error_msg"] = msg
                                AutoPointer.postNLog("dev_yidun_error",
                                        reportEvent)


                            }
                        }).theme(theme)
                .build(context)
        captcha = Captcha.getInstance().init(configuration)
    }

    fun show() {
        captcha?.validate();
    }

    fun destroy() {
        captcha?.destroy()
        captcha = null
    }
}
