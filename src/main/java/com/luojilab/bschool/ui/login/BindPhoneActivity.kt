/*
 * Collects a phone number and area code, requests an SMS code and then opens code validation.
 * Tapping the obtain button only asks the view model for a captcha id. The captchaIdLiveData
 * observer then sends the SMS at once, or first shows the YiDunCaptchaUtil widget and sends when
 * it succeeds. The sendCodeStatus observer reacts to a send by opening ValidateCodeActivity with
 * the number, area, captcha id and the token given to start. The two event handlers finish the
 * screen on a successful login or a failed bind.
 */
package com.luojilab.bschool.ui.login

import android.content.Context
import android.content.Intent
import android.view.View
import com.luojilab.bschool.R
import com.luojilab.bschool.account.utils.LoginUtil
import com.luojilab.bschool.base.BaseActivity
import com.luojilab.bschool.change.LoginViewModel
import com.luojilab.bschool.data.event.LoginBindWxEvent
import com.luojilab.bschool.data.event.LoginCallBackEvent
import com.luojilab.bschool.databinding.ActivityBindPhoneBinding
import com.luojilab.bschool.ui.view.MobileInputView
import com.luojilab.bschool.utils.YiDunCaptchaUtil
import com.luojilab.utils.MMKVUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindPhoneActivity : BaseActivity<LoginViewModel, ActivityBindPhoneBinding>(),
    View.OnClickListener {
    private var captchaTypeAB = "A"

    /**
     * Set by the captchaIdLiveData observer before any SMS is sent, then forwarded to
     * ValidateCodeActivity.
     */
    private var captchaId = ""

    /**
     * These stay empty until the user edits the input, and the getters below fall back to stored
     * values while they are empty.
     */
    private var mobileArea = ""

    private var mobileNum = ""

    /**
     * With nothing typed, this returns the stored area code, which defaults to "86".
     */
    private fun getMobileArea() : String {
        if (mobileArea.isEmpty()) {
            return MMKVUtil.getString("USER_MOBILE_RANGE_KEY", "86")
        }
        return  mobileArea
    }

    /**
     * If the user clears the field, mobileNum becomes empty again, so this returns the stored
     * number rather than an empty string.
     */
    private fun getMobileNum() : String {
        if (mobileNum.isEmpty()) {
            return MMKVUtil.getString("USER_MOBILE_KEY", "")
        }
        return  mobileNum
    }

    companion object {
        const val KEY_WX_TOKEN = "key_wx_token"
        /**
         * Clear-top together with single-top reuses an existing instance at the top of the stack
         * instead of stacking a second one.
         */
        fun start(context: Context, wxToken: String) {
            var intent = Intent()
            intent.putExtra(KEY_WX_TOKEN, wxToken)
            intent.setClass(context, BindPhoneActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The cursor stays hidden until the field is tapped, through the click listener set in
        // initWorkspaceAction.
        binding.mivMobileInput.editText.setCursorVisible(false)
    }

    override fun initWorkspaceAction() {
        // Enables the button at once if the prefilled number is already valid for its area.
        LoginUtil.setBtnMainNextEnable(
            this,
            binding.acvLoginObtainVerification,
            LoginUtil.isPhoneAvalid(getMobileNum(), getMobileArea())
        )

        binding.mivMobileInput.initData(getMobileNum(), getMobileArea())
        captchaTypeAB = "B"
        binding.acvLoginObtainVerification.setOnClickListener(this)
        binding.aciLoginReturn.setOnClickListener(this)

        binding.mivMobileInput.editText.setOnClickListener {
            binding.mivMobileInput.editText.setCursorVisible(true)
        }

        binding.mivMobileInput.setOnEditChangeListener(object : MobileInputView.OnEditChangeListener {
            // Stores the typed values so the getters use them, and checks validity again on every
            // change.
            override fun onEditChange(mobileNum: String, mobileArea: String) {
                this@BindPhoneActivity.mobileNum = mobileNum
                this@BindPhoneActivity.mobileArea = mobileArea
                LoginUtil.setBtnMainNextEnable(
                    this@BindPhoneActivity,
                    binding.acvLoginObtainVerification,
                    LoginUtil.isPhoneAvalid(mobileNum, mobileArea)
                )
            }
        })

        viewModel.captchaIdLiveData.observe(this) {
            // The first component is ignored; the second decides whether the captcha step is
            // skipped.
            val (_, skipCaptcha, sdk) = it
            captchaId = sdk.captcha_id
            if (skipCaptcha) { // 是否需要调用易盾，易盾没调用成功或者不需要调用易盾，则直接发送验证码
                // Validate is an empty string here because there is no captcha result.
                sendCode(sdk.captcha_id, "")
            } else {
                initYidunSDK(sdk.captcha_id)
            }
        }

        // Each emission opens another ValidateCodeActivity.
        viewModel.sendCodeStatus.observe(this) {
            goValidateCodeActivity()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun processLogic() {

    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.aci_login_return -> finish()
            R.id.acv_login_obtain_verification -> {
                // This only requests a captcha id; the SMS is sent from the captchaIdLiveData
                // observer.
                viewModel.yiDunInitAndGetCaptchaId(getMobileNum(), "YIDUN", "login", "shangxuesms", "mobilesms")
            }
        }
    }

    private fun sendCode(captchaId: String, validate: String) {
        viewModel.sendSmsCode(getMobileNum(), getMobileArea(), "YIDUN",  captchaId, validate)
    }

    private fun goValidateCodeActivity() {
        var intent = Intent(this, ValidateCodeActivity :: class.java)
        intent.putExtra("cell_phone_number", getMobileNum())
        intent.putExtra("mobile_area", getMobileArea())
        intent.putExtra("captcha_id", captchaId)
        intent.putExtra("is_from_bind", true)
        // Forwards the token received through start, or null if the intent had none.
        intent.putExtra(BindPhoneActivity.KEY_WX_TOKEN, getIntent().getStringExtra(BindPhoneActivity.KEY_WX_TOKEN))
        startActivity(intent)
    }

    private fun initYidunSDK(captchaId: String) {
        // The listener captures this call's captchaId, so the SMS uses the same id the widget was
        // initialised with.
        YiDunCaptchaUtil.init(this, captchaId, object : YiDunCaptchaUtil.YidunCheckListener {
            override fun checkSuccess(result: String, validate: String, msg: String) {
                sendCode(captchaId, validate)
            }
        })
        YiDunCaptchaUtil.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLoginCallBackEvent(loginCallBackEvent: LoginCallBackEvent?) {
        // Closes the screen on any login event that reports success.
        if (loginCallBackEvent != null && loginCallBackEvent!!.isLogin) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLoginBindWxEvent(event: LoginBindWxEvent?) {
        // Closes the screen only when the bind is reported as failed; a successful bind leaves it
        // open.
        if (event != null && !event!!.isBindSuc) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the captcha helper when the screen is destroyed.
        YiDunCaptchaUtil.destroy()
    }

    override fun configDefaultRigsterFlags(): Int {
        return 1
    }
}
