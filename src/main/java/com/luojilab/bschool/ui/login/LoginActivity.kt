/*
 * Runs the SMS-code login entry screen. The phone number and area code come from the input view,
 * or from stored MMKV values until the user edits them. The obtain-code button is enabled only for
 * a valid number. Tapping it, with the agreement box checked, asks the view model for a captcha
 * id. The captchaIdLiveData observer then either requests the SMS code at once or first shows the
 * YiDun captcha, whose success triggers the request. A sendCodeStatus emission opens
 * ValidateCodeActivity. WeChat login and password login are alternative exits.
 */
package com.luojilab.bschool.ui.login

import android.content.Context
import android.content.Intent
import android.view.View
import com.luojilab.bschool.R
import com.luojilab.bschool.account.utils.LoginUtil
import com.luojilab.bschool.base.BaseActivity
import com.luojilab.bschool.change.LoginViewModel
import com.luojilab.bschool.databinding.ActivityLoginBinding
import com.luojilab.bschool.ui.view.MobileInputView
import com.luojilab.bschool.utils.YiDunCaptchaUtil
import com.luojilab.bschool.utils.login.wx.WxLoginResultListener
import com.luojilab.bschool.utils.login.wx.WxLoginUtils
import com.luojilab.bschool.utils.router.JsJumpAdapter
import com.luojilab.common.utils.ToastUtil
import com.luojilab.common.utils.ToastUtils
import com.luojilab.ddlibrary.baseconfig.AccountUtils
import com.luojilab.utils.MMKVUtil

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>(), View.OnClickListener,
    WxLoginResultListener {

    private var captchaTypeAB: String = "A"
    /**
     * Captcha id from the latest captchaIdLiveData emission, forwarded to ValidateCodeActivity. It
     * stays empty until the first emission.
     */
    private var captchaId: String = ""
    /**
     * Latest values reported by the input view. Empty means no edit yet, so the getters use the
     * stored values instead.
     */
    private var mobileArea: String = ""
    private var mobileNum: String = ""

    /**
     * Because ifEmpty is used, a cleared area field also falls back to the stored range, which
     * defaults to "86".
     */
    private fun getMobileArea() =
        mobileArea.ifEmpty { MMKVUtil.getString("USER_MOBILE_RANGE_KEY", "86") }

    private fun getMobileNum() =
        mobileNum.ifEmpty { MMKVUtil.getString("USER_MOBILE_KEY", "") }

    override fun onResume() {
        super.onResume()
        // The cursor is hidden on every resume and shown again only when the field is tapped.
        binding.mivMobileInput.editText.isCursorVisible = false
    }

    override fun initWorkspaceAction() {
        // Evaluated from the pre-filled values, so a valid stored number enables the button before
        // any edit.
        LoginUtil.setBtnMainNextEnable(
            this,
            binding.acvLoginObtainVerification,
            LoginUtil.isPhoneAvalid(getMobileNum(), getMobileArea())
        )

        binding.mivMobileInput.initData(getMobileNum(), getMobileArea())

        captchaTypeAB = "B"
        init()

        binding.mivMobileInput.editText.setOnClickListener {
            binding.mivMobileInput.editText.isCursorVisible = true
        }

        // Each edit stores both values and re-checks validity, so the button state always follows
        // the current input.
        binding.mivMobileInput.setOnEditChangeListener(object : MobileInputView.OnEditChangeListener {
            override fun onEditChange(mobileNum: String, mobileAreaCode: String) {
                this@LoginActivity.mobileNum = mobileNum
                mobileArea = mobileAreaCode
                LoginUtil.setBtnMainNextEnable(
                    this@LoginActivity,
                    binding.acvLoginObtainVerification,
                    LoginUtil.isPhoneAvalid(mobileNum, mobileAreaCode)
                )
            }
        })
        viewModel.captchaIdLiveData.observe(this) {
            // The first component is ignored; sendDirectly decides whether the captcha step is
            // skipped.
            val (_, sendDirectly, sdk) = it
            captchaId = sdk.captcha_id
            if (sendDirectly) {
                // No captcha was solved, so the validate token is empty.
                sendCode(sdk.captcha_id, "")
            } else {
                initYidunSDK(sdk.captcha_id)
            }
        }

        // Any emission, whatever its value, navigates to code entry.
        viewModel.sendCodeStatus.observe(this) {
            goValidateCodeActivity()
        }
    }

    /**
     * 绑定点击事件，未安装微信时隐藏微信登录入口
     */
    private fun init() {
        binding.acvLoginObtainVerification.setOnClickListener(this)
        binding.actvLoginAgreementPrivacy.setOnClickListener(this)
        binding.actvLoginAgreementUser.setOnClickListener(this)
        binding.acvLoginObtainVerification.setOnClickListener(this)
        binding.accbLoginCheck.setOnClickListener(this)
        binding.aciLoginReturn.setOnClickListener(this)
        binding.actvPasswordLogin.setOnClickListener(this)
        binding.btnWechat.setOnClickListener(this)
        // INVISIBLE keeps the button's layout space, so neighbouring views do not shift.
        if (!WxLoginUtils.getInstance(this).isWeChatInstalled()) {
            binding.btnWechat.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.actv_login_agreement_privacy -> JsJumpAdapter.jumpCommonWebActivity(
                this,
                "https://www.company.example/activity#/activity/index?aid=64f03d857717be837997f30a"
            )

            R.id.actv_login_agreement_user -> JsJumpAdapter.jumpCommonWebActivity(
                this,
                "https://www.company.example/activity#/activity/index?aid=64f6c5967717be837997f7db"
            )

            // The agreement check runs first; without it no captcha id is requested and no SMS is
            // sent.
            R.id.acv_login_obtain_verification -> {
                if (notAgreeProtocol()) {
                    return
                } else {
                    viewModel.yiDunInitAndGetCaptchaId(
                        getMobileNum(),
                        "YIDUN",
                        "login",
                        "shangxuesms",
                        "mobilesms"
                    )
                }
            }

            // The checkbox is a selected-state toggle. Both notAgreeProtocol and the WeChat branch
            // read isSelected.
            R.id.accb_login_check -> {
                binding.accbLoginCheck.isSelected = !binding.accbLoginCheck.isSelected
            }

            R.id.aci_login_return -> finish()
            R.id.actv_password_login -> goPasswordLoginActivity()
            // This branch has its own agreement check with ToastUtil, separate from
            // notAgreeProtocol.
            R.id.btn_wechat -> {
                if (!binding.accbLoginCheck.isSelected) {
                    ToastUtil.show(getString(R.string.account_read_and_checked))
                    return
                }
                // This activity implements WxLoginResultListener; the result returns through
                // onWxLoginSuc or onWxLoginFail.
                WxLoginUtils.getInstance(this).wxLogin(this)
            }
        }
    }

    private fun sendCode(captchaId: String, validate: String) {
        // Number and area are read when called, so they reflect input at send time, not at captcha
        // time.
        viewModel.sendSmsCode(getMobileNum(), getMobileArea(), "YIDUN", captchaId, validate)
    }

    private fun goValidateCodeActivity() {
        // ValidateCodeActivity receives the number, area and captcha id under these extra keys.
        val intent = Intent(this, ValidateCodeActivity::class.java)
        intent.putExtra("cell_phone_number", getMobileNum())
        intent.putExtra("mobile_area", getMobileArea())
        intent.putExtra("captcha_id", captchaId)
        startActivity(intent)
    }

    private fun goPasswordLoginActivity() =
        startActivity(Intent(this, LoginPasswordActivity::class.java))

    /**
     * 校验是否勾选协议
     */
    private fun notAgreeProtocol(): Boolean {
        // Returns true after showing the toast so the caller returns early.
        if (!binding.accbLoginCheck.isSelected) {
            ToastUtils.showToastWithApplicationContext(getString(R.string.account_read_and_checked))
            return true
        } else {
            return false
        }
    }

    /**
     * 唤起验证
     */
    private fun initYidunSDK(captchaId: String) {
        YiDunCaptchaUtil.init(
            this,
            captchaId,
            object : YiDunCaptchaUtil.YidunCheckListener {
                // Only success is handled, and yidunValidate, not validate, is sent with the code
                // request.
                override fun checkSuccess(validate: String, yidunValidate: String, msg: String) {
                    sendCode(captchaId, yidunValidate)
                }
            })

        // show must follow init, which registers the id and listener.
        YiDunCaptchaUtil.show()
    }

    override fun getContentViewId(): Int = R.layout.activity_login

    override fun processLogic() {
        // The password-login entry is made visible only when the switch equals 1; otherwise the
        // layout's own visibility stays.
        if (AccountUtils.getInstance().getAndroidPasswordSwitch() == 1) {
            binding.actvPasswordLogin.setVisibility(View.VISIBLE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the captcha helper set up by initYidunSDK.
        YiDunCaptchaUtil.destroy()
    }

    override fun onWxLoginSuc() {
        finish()
    }

    override fun onWxLoginFail(isProcessBind: Boolean) {
        // Only a failure with isProcessBind set closes the screen; other failures leave it open
        // for another try.
        if (isProcessBind) {
            finish()
        }
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, LoginActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is reused and
            // activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
