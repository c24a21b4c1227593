/*
 * Screen where the user enters an SMS verification code for a phone number passed in through
 * intent extras, then either logs in or binds a WeChat token. A handler-driven countdown keeps the
 * resend button unclickable while ticks run. Each tick reschedules itself one second later until
 * retryTime drops below zero. A completed code entry calls viewModel.checkSmsCode, and a result of
 * 1 chains into userWxBind or userLogin, whose LiveData observers finish the flow. Clipboard
 * changes are pasted into the code box, and that listener is removed in onDestroy.
 */
package com.luojilab.bschool.ui.login

import android.content.ClipboardManager
import android.content.Context
import android.view.View

import androidx.lifecycle.Observer

import com.luojilab.bschool.R
import com.luojilab.bschool.base.BaseActivity
import com.luojilab.bschool.change.LoginValidateCodeModel
import com.luojilab.bschool.data.event.LoginBindWxEvent
import com.luojilab.bschool.data.event.LoginCallBackEvent
import com.luojilab.bschool.databinding.ActivityValidateCodeBinding
import com.luojilab.bschool.widgt.ZEditText
import com.luojilab.common.utils.ForegroundCallbacks
import com.luojilab.common.utils.SYBHandler
import com.luojilab.common.utils.ToastUtils
import com.luojilab.ddlibrary.baseconfig.AccountUtils
import com.luojilab.ddlibrary.event.TokenRecordEvent

import org.greenrobot.eventbus.EventBus

class ValidateCodeActivity : BaseActivity<LoginValidateCodeModel, ActivityValidateCodeBinding>(), View.OnClickListener {

    companion object {
        const val CELL_PHONE_NUMBER = "cell_phone_number"
        const val MOBILE_AREA = "mobile_area"
        const val CAPTCHA_ID = "captcha_id"
        const val IS_FROM_BIND = "is_from_bind"

        /**
         * Message code shared by every countdown tick; both the listener's else branch and
         * resetCodeTv remove pending ticks by this value.
         */
        const val COUNT_TIME_MSG = 1
    }

    /**
     * 重新获取验证码的倒计时秒数
     */
    private var retryTime = 60

    /**
     * 手机号码
     */
    private var cellPhoneNumber: String = ""

    /**
     * 国家地区号
     */
    private var mobileArea: String = ""

    /**
     * 图形验证码id
     */
    private var captchaId: String = ""

    /**
     * 是否是从微信绑定过来的
     */
    private var isFromBind: Boolean = false

    /**
     * wx token
     */
    private var wxToken: String? = null

    private var sybHandler: SYBHandler? = null
    /**
     * Countdown tick: starting from 60, the label shows 60s down to 0s over 61 ticks, then
     * retryTime is -1. That sends the next tick to the else branch, which restores the label,
     * re-enables clicks and resets retryTime to 60.
     */
    private val listener = SYBHandler.HandleListener { msg ->
        if (msg != null) {
            try {
                // Ticks do nothing until initWorkspaceAction has created sybHandler.
                if (sybHandler != null) {
                    if (msg.what == COUNT_TIME_MSG && retryTime >= 0) {
                        val countDownText = "重新发送（" + retryTime + "s" + "）"
                        binding.actvLoginCodeResend.text = countDownText
                        binding.actvLoginCodeResend.isClickable = false
                        --retryTime
                        val message = sybHandler!!.obtainMessage()
                        message.what = COUNT_TIME_MSG
                        // Rescheduling here is what keeps the countdown going; removing
                        // COUNT_TIME_MSG messages is the only way to stop it early.
                        sybHandler!!.sendMessageDelayed(message, 1000)
                    } else {
                        binding.actvLoginCodeResend.text = "重新发送"
                        binding.actvLoginCodeResend.isClickable = true
                        sybHandler!!.removeMessages(COUNT_TIME_MSG)
                        retryTime = 60
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.aci_login_code_return -> {
                finish()
            }
            R.id.actv_login_code_resend -> {
                // Requests a new code and restarts the countdown, which makes the button
                // unclickable again.
                sendCode()
                beginCountDown()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_validate_code
    }

    override fun processLogic() {
        val intent = intent
        // The !! throws if an extra is missing, so the caller must supply the phone number, area
        // and captcha id.
        cellPhoneNumber = intent.getStringExtra(CELL_PHONE_NUMBER)!!
        mobileArea = intent.getStringExtra(MOBILE_AREA)!!
        captchaId = intent.getStringExtra(CAPTCHA_ID)!!

        binding.actvLoginCodeNumber.text = cellPhoneNumber

        isFromBind = intent.getBooleanExtra(IS_FROM_BIND, false)
        // wxToken may stay null; it is read only on the WeChat-bind path.
        wxToken = intent.getStringExtra("key_wx_token")
    }

    override fun initWorkspaceAction() {
        binding.aciLoginCodeReturn.setOnClickListener(this)
        binding.actvLoginCodeResend.setOnClickListener(this)
        binding.zetLoginCodeInput.setOnEditCompleteListener(object:ZEditText.OnEditCompleteListener{
            override fun onEditComplete(text: String) {
                // Called by ZEditText once input is complete; the result comes back through
                // checkSmsCodeStatus.
                viewModel.checkSmsCode(cellPhoneNumber, mobileArea, text)
            }
        })

        // Must exist before beginCountDown at the end of this method, or that call and every tick
        // are skipped.
        sybHandler = SYBHandler(this, true, listener)

        /* 发送短信验证码 */
        viewModel.sendCodeStatus.observe(this, Observer<Int> {
            // Any value other than 1, including null, is a send failure; the countdown is stopped
            // so the user can resend right away.
            if (it != null && it == 1) {
                //成功
            } else {
                resetCodeTv()
            }
        })


        /* 检查短信验证码是否正确 */
        viewModel.checkSmsCodeStatus.observe(this, Observer<Int> {
            // Only 1 means the code was accepted; the follow-up request depends on whether the
            // screen was opened for WeChat binding.
            if (it != null && it == 1) {
                //成功
                if (isFromBind) {
                    viewModel.userWxBind(cellPhoneNumber, mobileArea, wxToken)
                } else {
                    viewModel.userLogin(cellPhoneNumber, mobileArea)
                }
            } else {
                //失败
                ToastUtils.showToastWithApplicationContext(R.string.input_code_error_prompt)
            }
        })
        viewModel.userLoginStatus.observe(this, Observer<kotlin.String> {
            // An empty string means login failed and a non-empty one means success; the value is
            // used as non-null.
            if (it.isEmpty()) {
                //失败
                ToastUtils.showToastWithApplicationContext(R.string.input_code_error_prompt)
            } else {
                //登录成功
                val accountUtils = AccountUtils.getInstance()
                accountUtils.userMobileNum = cellPhoneNumber
                ToastUtils.showToastWithApplicationContext(R.string.login_success)
                EventBus.getDefault().post(LoginCallBackEvent(true))
                EventBus.getDefault().post(TokenRecordEvent())
                // Closes LoginActivity as well as this screen so the login flow does not stay on
                // the back stack.
                ForegroundCallbacks.finishActivity(LoginActivity::class.java)
                finish()
            }
        })

        viewModel.bindWxStatus.observe(this, Observer {
            // Only a false result is handled: it reopens LoginActivity, posts
            // LoginBindWxEvent(false) and closes this screen.
            if (!it) {
                LoginActivity.start(this)
                eventBus.post(LoginBindWxEvent(false))
                finish()
            }
        })
        //获取粘贴板管理器
        registerClipEvents()

        // Starts the countdown as soon as the screen is set up, without sending a code from here.
        beginCountDown()
    }

    private fun sendCode() {
        // Passes the fixed literal "YIDUN" along with the captcha id read from the intent.
        viewModel.sendSmsCode(cellPhoneNumber, mobileArea, "YIDUN", captchaId)
    }

    /**
     * 注册粘贴事件监听，粘贴内容填入验证码输入框
     */
    private fun registerClipEvents() {
        try {
            mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // On every primary-clip change, the first item's text is pasted into the code box;
            // items whose text is null are skipped.
            mOnPrimaryClipChangedListener = ClipboardManager.OnPrimaryClipChangedListener {
                if (mClipboardManager!!.hasPrimaryClip()) {
                    if (mClipboardManager!!.primaryClip != null) {
                        val clipData = mClipboardManager!!.primaryClip
                        if (clipData != null && clipData.itemCount > 0) {
                            val addedText = mClipboardManager!!.primaryClip!!.getItemAt(0).text
                            if (addedText != null) {
                                binding.zetLoginCodeInput.onPaste(addedText.toString())
                            }
                        }
                    }
                }
            }
            mClipboardManager!!.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering is needed because the clipboard service keeps the listener, which refers
        // to this activity's binding.
        if (mClipboardManager != null && mOnPrimaryClipChangedListener != null) {
            mClipboardManager!!.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener)
        }
    }

    /**
     * 注册粘贴板监听回调
     */
    var mClipboardManager: ClipboardManager? = null
    var mOnPrimaryClipChangedListener: ClipboardManager.OnPrimaryClipChangedListener? = null

    private fun beginCountDown() {
        if (sybHandler != null) {
            // Sends a tick with no delay; the listener then shows the current count and schedules
            // the following ticks.
            val message = sybHandler!!.obtainMessage()
            message.what = COUNT_TIME_MSG
            sybHandler!!.sendMessage(message)
        }
    }

    private fun resetCodeTv() {
        try {
            if (sybHandler == null) {
                return
            }
            // retryTime is reset here only when a tick was still pending; once the countdown has
            // ended, the listener's else branch has already reset it.
            if (sybHandler!!.hasMessages(COUNT_TIME_MSG)) {
                sybHandler!!.removeMessages(COUNT_TIME_MSG)
                retryTime = 60
            }
            binding.actvLoginCodeResend.text = "重新发送"
            binding.actvLoginCodeResend.isClickable = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
