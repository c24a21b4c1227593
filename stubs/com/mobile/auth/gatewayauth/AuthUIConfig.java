// Stand-in for the carrier one-key login SDK, which can't be had here (see PhoneNumberAuthHelper).
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The look of the auth page: each setting is kept under the name of the Builder method that set
 * it (two-value settings as an array).
 */
public class AuthUIConfig {

    private final Map<String, Object> mValues;

    private AuthUIConfig(Map<String, Object> values) {
        mValues = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Object get(String setting) {
        return mValues.get(setting);
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder protocolNameUseUnderLine(boolean value) {
            values.put("protocolNameUseUnderLine", value);
            return this;
        }

        public Builder setAppPrivacyColor(int first, int second) {
            values.put("setAppPrivacyColor", new int[]{first, second});
            return this;
        }

        public Builder setAppPrivacyOne(String first, String second) {
            values.put("setAppPrivacyOne", new String[]{first, second});
            return this;
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            values.put("setAppPrivacyTwo", new String[]{first, second});
            return this;
        }

        public Builder setAuthPageActIn(String first, String second) {
            values.put("setAuthPageActIn", new String[]{first, second});
            return this;
        }

        public Builder setAuthPageActOut(String first, String second) {
            values.put("setAuthPageActOut", new String[]{first, second});
            return this;
        }

        public Builder setCheckBoxShakePath(String value) {
            values.put("setCheckBoxShakePath", value);
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable value) {
            values.put("setCheckedImgDrawable", value);
            return this;
        }

        public Builder setLightColor(boolean value) {
            values.put("setLightColor", value);
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            values.put("setLogBtnBackgroundDrawable", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            values.put("setLogBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            values.put("setLogBtnText", value);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean value) {
            values.put("setLogBtnToastHidden", value);
            return this;
        }

        public Builder setNavHidden(boolean value) {
            values.put("setNavHidden", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            values.put("setNumFieldOffsetY", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            values.put("setNumberColor", value);
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            values.put("setNumberSizeDp", value);
            return this;
        }

        public Builder setNumberTypeface(Typeface value) {
            values.put("setNumberTypeface", value);
            return this;
        }

        public Builder setPageBackgroundPath(String value) {
            values.put("setPageBackgroundPath", value);
            return this;
        }

        public Builder setPrivacyAlertAlignment(int value) {
            values.put("setPrivacyAlertAlignment", value);
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int value) {
            values.put("setPrivacyAlertBackgroundColor", value);
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable value) {
            values.put("setPrivacyAlertBtnBackgroundImgDrawable", value);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int value) {
            values.put("setPrivacyAlertBtnTextColor", value);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColorPath(String value) {
            values.put("setPrivacyAlertBtnTextColorPath", value);
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int value) {
            values.put("setPrivacyAlertContentAlignment", value);
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int value) {
            values.put("setPrivacyAlertContentBaseColor", value);
            return this;
        }

        public Builder setPrivacyAlertContentColor(int value) {
            values.put("setPrivacyAlertContentColor", value);
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int value) {
            values.put("setPrivacyAlertContentHorizontalMargin", value);
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int value) {
            values.put("setPrivacyAlertContentTextSize", value);
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int value) {
            values.put("setPrivacyAlertContentVerticalMargin", value);
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] value) {
            values.put("setPrivacyAlertCornerRadiusArray", value);
            return this;
        }

        public Builder setPrivacyAlertEntryAnimation(String value) {
            values.put("setPrivacyAlertEntryAnimation", value);
            return this;
        }

        public Builder setPrivacyAlertHeight(int value) {
            values.put("setPrivacyAlertHeight", value);
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) {
            values.put("setPrivacyAlertIsNeedAutoLogin", value);
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean value) {
            values.put("setPrivacyAlertIsNeedShow", value);
            return this;
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean value) {
            values.put("setPrivacyAlertMaskIsNeedShow", value);
            return this;
        }

        public Builder setPrivacyAlertOneColor(int value) {
            values.put("setPrivacyAlertOneColor", value);
            return this;
        }

        public Builder setPrivacyAlertOperatorColor(int value) {
            values.put("setPrivacyAlertOperatorColor", value);
            return this;
        }

        public Builder setPrivacyAlertThreeColor(int value) {
            values.put("setPrivacyAlertThreeColor", value);
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int value) {
            values.put("setPrivacyAlertTitleColor", value);
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int value) {
            values.put("setPrivacyAlertTitleTextSize", value);
            return this;
        }

        public Builder setPrivacyAlertTwoColor(int value) {
            values.put("setPrivacyAlertTwoColor", value);
            return this;
        }

        public Builder setPrivacyAlertWidth(int value) {
            values.put("setPrivacyAlertWidth", value);
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            values.put("setPrivacyBefore", value);
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            values.put("setPrivacyOffsetY", value);
            return this;
        }

        public Builder setPrivacyOneColor(int value) {
            values.put("setPrivacyOneColor", value);
            return this;
        }

        public Builder setPrivacyOperatorColor(int value) {
            values.put("setPrivacyOperatorColor", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            values.put("setPrivacyState", value);
            return this;
        }

        public Builder setPrivacyTwoColor(int value) {
            values.put("setPrivacyTwoColor", value);
            return this;
        }

        public Builder setProtocolShakePath(String value) {
            values.put("setProtocolShakePath", value);
            return this;
        }

        public Builder setScreenOrientation(int value) {
            values.put("setScreenOrientation", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            values.put("setSloganOffsetY", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            values.put("setSloganTextColor", value);
            return this;
        }

        public Builder setSloganTextSizeDp(int value) {
            values.put("setSloganTextSizeDp", value);
            return this;
        }

        public Builder setStatusBarColor(int value) {
            values.put("setStatusBarColor", value);
            return this;
        }

        public Builder setStatusBarUIFlag(int value) {
            values.put("setStatusBarUIFlag", value);
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            values.put("setSwitchAccHidden", value);
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable value) {
            values.put("setUncheckedImgDrawable", value);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            values.put("setVendorPrivacyPrefix", value);
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            values.put("setVendorPrivacySuffix", value);
            return this;
        }

        public Builder setWebHiddeProgress(boolean value) {
            values.put("setWebHiddeProgress", value);
            return this;
        }

        public Builder setWebNavColor(int value) {
            values.put("setWebNavColor", value);
            return this;
        }

        public Builder setWebNavReturnImgDrawable(Drawable value) {
            values.put("setWebNavReturnImgDrawable", value);
            return this;
        }

        public Builder setWebNavTextColor(int value) {
            values.put("setWebNavTextColor", value);
            return this;
        }

        public Builder setWebNavTextSizeDp(int value) {
            values.put("setWebNavTextSizeDp", value);
            return this;
        }

        public Builder setWebSupportedJavascript(boolean value) {
            values.put("setWebSupportedJavascript", value);
            return this;
        }

        public Builder setWebViewStatusBarColor(int value) {
            values.put("setWebViewStatusBarColor", value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
