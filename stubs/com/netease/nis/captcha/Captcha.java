// Stand-in for the NetEase captcha SDK, which can't be had here (its challenge is a vendor web
// service). A run shows nothing: validate() completes the challenge for the configured captcha id
// on the main thread and hands back the validate value the local backend checks for that id,
// "passed:" + captchaId. A run without a captcha id ends in onError.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

public class Captcha {

    public enum CloseType {
        USER_CLOSE,
        VERIFY_SUCCESS_CLOSE,
        TIP_CLOSE
    }

    /** Error code reported when a run has no captcha id to solve. */
    public static final int ERROR_NO_CAPTCHA_ID = 501;

    private static Captcha sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CaptchaConfiguration mConfiguration;

    public static synchronized Captcha getInstance() {
        if (sInstance == null) {
            sInstance = new Captcha();
        }
        return sInstance;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        mHandler.removeCallbacksAndMessages(null);
        mConfiguration = configuration;
        return this;
    }

    /** Starts a challenge; the outcome reaches the configured listener. */
    public void validate() {
        final CaptchaConfiguration config = mConfiguration;
        if (config == null) {
            return;
        }
        mHandler.post(() -> {
            if (config != mConfiguration || config.listener == null) {
                return;
            }
            CaptchaListener listener = config.listener;
            if (config.captchaId.isEmpty()) {
                listener.onError(ERROR_NO_CAPTCHA_ID, "captchaId is empty");
                return;
            }
            listener.onCaptchaShow();
            listener.onValidate("true", "passed:" + config.captchaId, "");
            listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mConfiguration = null;
    }
}
