/*
 * Runs the phone-and-password login screen. Number, area and password come from the inputs,
 * falling back to MMKV-stored values when the fields are empty. The main button is enabled only
 * for a valid number. On tap, with the agreement box checked, it hashes the password with MD5,
 * signs number, area and hash, and calls userLogin. The userLoginStatus observer shows an error
 * prompt on an empty result. Otherwise it announces the login over EventBus and closes both this
 * screen and LoginActivity. A debug-only tap sequence fills in a test account.
 */
package com.luojilab.bschool.ui.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.view.View
import com.luojilab.bschool.R
import com.luojilab.bschool.account.utils.LoginUtil
import com.luojilab.bschool.base.BaseActivity
import com.luojilab.bschool.change.LoginValidatePasswordModel
import com.luojilab.bschool.data.event.LoginCallBackEvent
import com.luojilab.bschool.databinding.ActivityLoginPasswordBinding
import com.luojilab.bschool.ui.view.MobileInputView
import com.luojilab.bschool.utils.YiDunCaptchaUtil
import com.luojilab.bschool.utils.router.JsJumpAdapter
import com.luojilab.common.utils.ForegroundCallbacks
import com.luojilab.common.utils.ToastUtils
import com.luojilab.ddlibrary.event.TokenRecordEvent
import com.luojilab.utils.MMKVUtil
import com.luojilab.utils.security.MD5Util
import org.greenrobot.eventbus.EventBus

class LoginPasswordActivity :
    BaseActivity<LoginValidatePasswordModel, ActivityLoginPasswordBinding>(), View.OnClickListener {

    /**
     * Counts taps on the automatic-login view for the debug fill-in.
     */
    private var clickCount = 0

    private var captchaTypeAB: String = "A"
    private var mobileArea: String = ""
    private var mobileNum: String = ""

    // 用户密码
    private var password: String = ""

    private fun getMobileArea() =
        mobileArea.ifEmpty { MMKVUtil.getString("USER_MOBILE_RANGE_KEY", "86") }

    private fun getMobileNum() =
        mobileNum.ifEmpty { MMKVUtil.getString("USER_MOBILE_KEY", "") }

    /**
     * A password typed as empty falls back to the stored "USER_PASSWORD" value.
     */
    private fun getPassword() =
        password.ifEmpty { MMKVUtil.getString("USER_PASSWORD", "") }

    companion object {

        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, LoginPasswordActivity::class.java)
            // Starting an activity from a non-activity Context requires NEW_TASK, so the flag is
            // added only for an Application.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mivMobileInput.editText.isCursorVisible = false
    }

    override fun initWorkspaceAction() {
        LoginUtil.setBtnMainNextEnable(
            this,
            binding.acvLoginObtainVerification,
            LoginUtil.isPhoneAvalid(getMobileNum(), getMobileArea())
        )
        // Applies the password-screen input background before filling in the stored number.
        binding.mivMobileInput.setPasswordBgResource(R.drawable.shape_password_login_input)
        binding.mivMobileInput.initData(getMobileNum(), getMobileArea())

        captchaTypeAB = "B"
        init()

        binding.mivMobileInput.editText.setOnClickListener {
            binding.mivMobileInput.editText.isCursorVisible = true
        }

        // 调试包中连点五次填入测试账号
        binding.actvAutomaticLogin.setOnClickListener {
            clickCount++
            if (clickCount == 5 && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                clickCount = 0
                binding.mivMobileInput.initData("13000000000", getMobileArea())
                binding.etPasswordInput.editText.setText("TEST_PASSWORD_PLACEHOLDER")
            }
        }


        binding.mivMobileInput.setOnEditChangeListener(object : MobileInputView.OnEditChangeListener {
            override fun onEditChange(mobileNum: String, mobileAreaCode: String) {
                this@LoginPasswordActivity.mobileNum = mobileNum
                mobileArea = mobileAreaCode
                LoginUtil.setBtnMainNextEnable(
                    this@LoginPasswordActivity,
                    binding.acvLoginObtainVerification,
                    LoginUtil.isPhoneAvalid(mobileNum, mobileAreaCode)
                )
            }
        })

        // An empty result means the login failed and shows the mistake prompt.
        viewModel.userLoginStatus.observe(this) {
            if (it.isEmpty()) {
                binding.actvPasswordMistakePrompt.visibility = View.VISIBLE
            } else {
                ToastUtils.showToastWithApplicationContext(R.string.login_success)
                // Other components learn of the login through these two events before the screens
                // close.
                EventBus.getDefault()
                    .post(LoginCallBackEvent(true))
                EventBus.getDefault().post(TokenRecordEvent())
                // Closes the SMS login screen underneath, so neither login screen remains after
                // success.
                ForegroundCallbacks.finishActivity(LoginActivity::class.java)
                finish()
            }
        }
    }

    /**
     * 绑定点击事件
     */
    private fun init() {
        binding.acvLoginObtainVerification.setOnClickListener(this)
        binding.actvLoginAgreementPrivacy.setOnClickListener(this)
        binding.actvLoginAgreementUser.setOnClickListener(this)
        binding.acvLoginObtainVerification.setOnClickListener(this)
        binding.accbLoginCheck.setOnClickListener(this)
        binding.aciLoginReturn.setOnClickListener(this)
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

            R.id.acv_login_obtain_verification -> {
                if (notAgreeProtocol()) {
                    return
                } else {
                    // Read at tap time, so the latest field text is used. If the field is empty,
                    // getPassword falls back to the stored password.
                    password = binding.etPasswordInput.editText.text.toString()
                    val md5Password = MD5Util.makeMD5(getPassword())
                    // The sign is computed from the hashed password, never the plain one.
                    val sign = LoginUtil.getSign(getMobileNum(), getMobileArea(), md5Password)
                    viewModel.userLogin(
                        getMobileNum(),
                        getMobileArea(),
                        md5Password,
                        sign
                    )
                }
            }

            R.id.accb_login_check -> {
                binding.accbLoginCheck.isSelected = !binding.accbLoginCheck.isSelected
            }

            R.id.aci_login_return -> finish()
        }
    }

    /**
     * 校验是否勾选协议
     */
    private fun notAgreeProtocol(): Boolean {
        if (!binding.accbLoginCheck.isSelected) {
            // Unlike LoginActivity, this toast uses a literal message, not the string resource.
            ToastUtils.showToastWithApplicationContext("需同意协议才能登录")
            return true
        } else {
            return false
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_login_password

    /**
     * Intentionally empty here.
     */
    override fun processLogic() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the captcha helper, mirroring LoginActivity.
        YiDunCaptchaUtil.destroy()
    }
}
