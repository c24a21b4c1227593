// Stand-in for the NetEase captcha SDK, which can't be had here (see Captcha).
package com.netease.nis.captcha;

/** What a captcha run reports to its caller. */
public interface CaptchaListener {

    void onClose(Captcha.CloseType closeType);

    void onValidate(String result, String validate, String msg);

    void onCaptchaShow();

    void onError(int errorCode, String msg);
}
