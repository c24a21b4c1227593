// Stand-in for the carrier one-key login SDK, which can't be had here: it needs a carrier's mobile
// data connection and the vendor's service. This machine has neither, so the environment check and
// every token request answer through the listener (on the main thread) that one-key login is
// unavailable, and callers fall back to their other login routes. No auth page is ever shown; the
// page settings and registered layouts are only kept.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    /** The stand-in's answer code: no carrier network to ask for a number token. */
    public static final String CODE_ENV_UNAVAILABLE = "609000";
    public static final String MSG_ENV_UNAVAILABLE = "one-key login is unavailable: no carrier network";

    private static PhoneNumberAuthHelper sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter mReporter = new PnsReporter();
    private final List<AuthRegisterXmlConfig> mXmlConfigs = new ArrayList<>();
    private TokenResultListener mListener;
    private AuthUIControlClickListener mUIClickListener;
    private AuthUIConfig mUIConfig;
    private String mSdkInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    public void setAuthSDKInfo(String info) {
        mSdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    public void checkEnvAvailable(int type) {
        reportUnavailable();
    }

    public void getLoginToken(Context context, int timeoutMs) {
        reportUnavailable();
    }

    /** Told to the listener that is set when the answer is delivered. */
    private void reportUnavailable() {
        mHandler.post(() -> {
            TokenResultListener listener = mListener;
            if (listener != null) {
                TokenRet ret = new TokenRet();
                ret.setCode(CODE_ENV_UNAVAILABLE);
                ret.setMsg(MSG_ENV_UNAVAILABLE);
                ret.setToken("");
                listener.onTokenFailed(ret.toJsonString());
            }
        });
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void userControlAuthPageCancel() {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void setAuthPageUseDayLight(boolean useDayLight) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        mUIClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    /** The privacy box starts as the page settings say (unchecked when not set); no page can tick it. */
    public boolean queryCheckBoxIsChecked() {
        Object state = mUIConfig == null ? null : mUIConfig.get("setPrivacyState");
        return Boolean.TRUE.equals(state);
    }
}
