// Stand-in for the NetEase captcha SDK, which can't be had here (see Captcha).
package com.netease.nis.captcha;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The settings of one captcha run, made with its Builder. */
public class CaptchaConfiguration {

    public enum Theme {
        LIGHT,
        DARK
    }

    final Context context;
    final String captchaId;
    final long timeout;
    final Theme theme;
    final CaptchaListener listener;
    /** Look settings (texts, colours, sizes) under the name of the setter that gave them. */
    final Map<String, Object> look;

    private CaptchaConfiguration(Builder b, Context context) {
        this.context = context;
        this.captchaId = b.captchaId;
        this.timeout = b.timeout;
        this.theme = b.theme;
        this.listener = b.listener;
        this.look = new HashMap<>(b.look);
    }

    public static class Builder {
        private String captchaId = "";
        private long timeout = 10000;
        private Theme theme = Theme.LIGHT;
        private CaptchaListener listener;
        private final Map<String, Object> look = new HashMap<>();

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId == null ? "" : captchaId;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder loadingAnimResId(int resId) {
            look.put("loadingAnimResId", resId);
            return this;
        }

        public Builder loadingText(String text) {
            look.put("loadingText", text);
            return this;
        }

        public Builder setCapBarTextAlign(String align) {
            look.put("capBarTextAlign", align);
            return this;
        }

        public Builder setCapBarTextSize(int sizeSp) {
            look.put("capBarTextSize", sizeSp);
            return this;
        }

        public Builder setCapBarTextWeight(String weight) {
            look.put("capBarTextWeight", weight);
            return this;
        }

        public Builder setControlBarTextSize(String sizeSp) {
            look.put("controlBarTextSize", sizeSp);
            return this;
        }

        public Builder hideCloseButton(boolean hide) {
            look.put("hideCloseButton", hide);
            return this;
        }

        public Builder isShowInnerClose(boolean show) {
            look.put("showInnerClose", show);
            return this;
        }

        public Builder setControlBarBackgroundMoving(String color) {
            look.put("controlBarBackgroundMoving", color);
            return this;
        }

        public Builder setControlBarBorderColorMoving(String color) {
            look.put("controlBarBorderColorMoving", color);
            return this;
        }

        public Builder setControlBarBorderColorError(String color) {
            look.put("controlBarBorderColorError", color);
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this, context);
        }
    }
}
