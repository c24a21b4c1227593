/*
 * Sets up the carrier one-key login page of the phone-number auth SDK: handling for its built-in
 * click events, a custom XML layout with back, SMS and WeChat buttons, and the page's look.
 * Everything goes through the helper and context that the base class provides. configAuthPage runs
 * four steps in order: it installs the click listener, clears earlier registrations, registers the
 * XML layout, then applies the AuthUIConfig.
 */
package com.luojilab.bschool.utils.login.onekey;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.login.LoginActivity;
import com.luojilab.bschool.utils.login.wx.WxLoginResultListener;
import com.luojilab.bschool.utils.login.wx.WxLoginUtils;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.netsupport.netcore.manager.ResourceManager;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseUIConfig whose only job is to fill in configAuthPage for the full-screen
 * portrait layout.
 */
public class CustomXmlConfig extends BaseUIConfig {

    /**
     * Hands the context and helper straight to the base constructor; nothing else is set here.
     */
    public CustomXmlConfig(Context context, PhoneNumberAuthHelper authHelper) {
        super(context, authHelper);
    }

    /**
     * Log tag for the click-listener messages.
     */
    private final String TAG = "CustomXmlConfig";

    /**
     * Configures the shared helper in place, so it must run before the SDK shows the auth page for
     * the settings to apply.
     */
    @Override
    public void configAuthPage() {

        mAuthHelper.setUIClickListener((code, context, jsonObj) -> {
            // json stays null when the SDK passes an empty string, and it becomes an empty object
            // when the string is malformed. On an empty object, optBoolean returns false and
            // optString returns "".
            JSONObject json = null;
            try {
                if (!TextUtils.isEmpty(jsonObj)) {
                    json = new JSONObject(jsonObj);
                }
            } catch (JSONException e) {
                json = new JSONObject();
            }

            // Codes not listed here fall through with no action. The three codes that close the
            // page all call quitLoginPage, and the log text marks two of them as backs the SDK
            // leaves to the app.
            switch (code) {
                case "700000":
                    Log.e(TAG, "点击了授权页默认返回按钮");
                    mAuthHelper.quitLoginPage();
                    break;
                case "700001":
                    // Only logs; the page stays open because the switch-account entry is hidden in
                    // the UI config below.
                    Log.e(TAG, "点击了授权页默认切换其他登录方式");

                    break;
                case "700002":
                    // The SDK reports the checkbox state in the payload. When isChecked is false,
                    // or missing from a malformed payload, the agreement toast is shown.
                    if (!json.optBoolean("isChecked")) {
                        ToastUtil.show(context.getString(R.string.account_read_and_checked));
                    }
                    break;
                case "700004":
                    // Logs the tapped agreement's name and url without handling the tap.
                    Log.e(TAG, "点击协议，name: " + json.optString("name") + ", url: " + json.optString("url"));
                    break;
                case "700010":
                    //点击授权页左上角返回按钮，关闭授权页
                    Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                    mAuthHelper.quitLoginPage();
                    break;
                case "700011":
                    //点击物理返回键，关闭授权页
                    Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                    mAuthHelper.quitLoginPage();
                    break;
            }
        });

        // Clears earlier XML, view and privacy registrations on the shared helper, so repeated
        // calls start clean and the one add below is the only custom layout.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();

        // On API 26 the page follows the orientation of the activity behind it. On any other
        // version it is locked to sensor portrait.
        int mScreenOrientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        AuthRegisterXmlConfig xmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(
                        R.layout.custom_full_port,
                        new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                //如果微信不存在，隐藏微信登录按钮
                                if (!WxLoginUtils.getInstance(CustomXmlConfig.this.mContext).isWeChatInstalled()) {
                                    // INVISIBLE rather than GONE keeps the button's space in the
                                    // layout, so the other views do not shift when WeChat is
                                    // missing.
                                    findViewById(R.id.btn_wechat).setVisibility(View.INVISIBLE);
                                }

                                // 取消点击，页面关闭
                                findViewById(R.id.btn_back).setOnClickListener(v -> {
                                    mAuthHelper.quitLoginPage();
                                });
                                // Opens the SMS LoginActivity before closing the auth page, so the
                                // new screen is already launched when this page goes away.
                                findViewById(R.id.btn_sms).setOnClickListener(v -> {
                                    LoginActivity.Companion.start(CustomXmlConfig.this.mContext);
                                    mAuthHelper.quitLoginPage();
                                });
                                findViewById(R.id.btn_wechat).setOnClickListener(v -> {

                                    // WeChat login is gated on the SDK's agreement checkbox.
                                    // Because the page starts unchecked, the first tap only shows
                                    // the toast and returns without starting WeChat.
                                    if (!mAuthHelper.queryCheckBoxIsChecked()) {
                                        ToastUtil.show(ResourceManager.getString(R.string.account_read_and_checked));
                                        return;
                                    }

                                    WxLoginUtils.getInstance(CustomXmlConfig.this.mContext).wxLogin(new WxLoginResultListener() {
                                        @Override
                                        public void onWxLoginSuc() {
                                            // A successful WeChat login always closes the auth
                                            // page.
                                            mAuthHelper.quitLoginPage();
                                        }

                                        @Override
                                        public void onWxLoginFail(boolean closePage) {
                                            // On failure, the page closes only when the listener
                                            // asks for it; otherwise the user stays on the page
                                            // and can retry.
                                            if (closePage) {
                                                mAuthHelper.quitLoginPage();
                                            }
                                        }
                                    });
                                });
                            }
                        }).build();

        // Registers the layout built above; the SDK inflates it and calls onViewCreated when it
        // shows the page.
        mAuthHelper.addAuthRegisterXmlConfig(xmlConfig);
        // Opaque ARGB color shared by both agreement links and the operator agreement.
        int privacyLinkColor = 0xff731f21;
                Drawable bottomNormal = mContext.getDrawable(R.drawable.select_login_btn_bg);
                Drawable bottomPressed = mContext.getDrawable(R.drawable.select_login_btn_bg);
                Drawable checkedImgPath = mContext.getDrawable(R.drawable.login_selected);
                Drawable uncheckedImgPath = mContext.getDrawable(R.drawable.login_not_selected);
                Drawable returnImgPath = mContext.getDrawable(R.drawable.layout_return_black);
                // Alert size comes from the base class's screen size in dp. For example, a height
                // of 800 gives 400 and a width of 360 gives 360*3/4f = 270, with the fraction cut
                // off by the int cast.
                int mPrivacyAlertHeight = (int) (mScreenHeightDp / 2f);
                int mPrivacyAlertWidth = (int) (mScreenWidthDp * 3 / 4f);
                // setNavHidden and setSwitchAccHidden leave the custom layout's buttons as the
                // only navigation. setPrivacyState(false) starts the checkbox unchecked, which
                // drives both checkbox checks above. The Y offsets stack the number, slogan, login
                // button and privacy text downward at 210, 245, 290 and 360. Animations,
                // background and shake effects are passed as resource name strings, while
                // checkbox, button and return images are passed as drawables.
                mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                        .setPrivacyBefore(mContext.getString(R.string.agree_and_abide))
                        .setAppPrivacyOne(mContext.getString(R.string.login_prompt_agreement_user), "https://www.app.example/activity#/activity/index?aid=user-agreement")
                        .setAppPrivacyTwo(mContext.getString(R.string.login_prompt_agreement_privacy), "https://www.app.example/activity#/activity/index?aid=privacy-policy")
                        .setAppPrivacyColor(0xFF9aa0a9, 0xFF9aa0a9)
                        .setPrivacyOneColor(privacyLinkColor)
                        .setPrivacyTwoColor(privacyLinkColor)
                        .setPrivacyOperatorColor(privacyLinkColor)
                        .protocolNameUseUnderLine(true)
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setNavHidden(true)
                        .setSwitchAccHidden(true)
                        .setPrivacyState(false)
                        .setLightColor(true)
                        .setWebViewStatusBarColor(Color.WHITE)
                        .setWebHiddeProgress(true)
                        .setWebNavReturnImgDrawable(returnImgPath)
                        .setWebSupportedJavascript(true)
                        .setStatusBarColor(Color.TRANSPARENT)
                        .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                        .setWebNavTextSizeDp(20)
                        .setWebNavColor(Color.WHITE)
                        .setWebNavTextColor(Color.TRANSPARENT)
                        .setNumberSizeDp(20)
                        .setNumberTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
                        .setNumberColor(Color.BLACK)
                        .setAuthPageActIn("common_slide_right_in", "account_out_activity")
                        .setAuthPageActOut("account_in_activity", "common_slide_right_out")
                        .setVendorPrivacyPrefix("《")
                        .setVendorPrivacySuffix("》")
                        .setPageBackgroundPath("shape_one_key_bg")
                        .setLogBtnBackgroundDrawable(bottomNormal)
                        .setPrivacyAlertBtnBackgroundImgDrawable(bottomPressed)
                        .setScreenOrientation(mScreenOrientation)
                        .setLogBtnText(mContext.getString(R.string.one_key_login))
                        .setCheckedImgDrawable(checkedImgPath)
                        .setUncheckedImgDrawable(uncheckedImgPath)
                        .setProtocolShakePath("protocol_shake")
                        .setCheckBoxShakePath("protocol_shake")
                        .setSloganTextColor(0xFF9aa0a9)
                        .setSloganTextSizeDp(12)
                        .setNumFieldOffsetY(210)
                        .setSloganOffsetY(245)
                        .setLogBtnOffsetY(290)
                        .setPrivacyOffsetY(360)
                        .setLogBtnToastHidden(true)
                        .setPrivacyAlertIsNeedShow(false)
                        .setPrivacyAlertIsNeedAutoLogin(true)
                        .setPrivacyAlertMaskIsNeedShow(true)
                        .setPrivacyAlertAlignment(Gravity.CENTER)
                        .setPrivacyAlertBackgroundColor(Color.WHITE)
                        .setPrivacyAlertOneColor(Color.BLUE)
                        .setPrivacyAlertTwoColor(Color.BLACK)
                        .setPrivacyAlertThreeColor(Color.GRAY)
                        .setPrivacyAlertOperatorColor(Color.RED)
                        .setPrivacyAlertWidth(mPrivacyAlertWidth)
                        .setPrivacyAlertHeight(mPrivacyAlertHeight)
                        .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})
                        .setPrivacyAlertTitleTextSize(15)
                        .setPrivacyAlertTitleColor(Color.BLACK)
                        .setPrivacyAlertContentTextSize(12)
                        .setPrivacyAlertContentColor(Color.GREEN)
                        .setPrivacyAlertContentBaseColor(Color.GRAY)
                        .setPrivacyAlertContentHorizontalMargin(40)
                        .setPrivacyAlertContentAlignment(Gravity.CENTER)
                        .setPrivacyAlertContentVerticalMargin(30)
                        .setPrivacyAlertBtnTextColor(Color.WHITE)
                        .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")
                        .setPrivacyAlertEntryAnimation("account_dialog_slide_bottom_in")
                        .create());
    }
}
