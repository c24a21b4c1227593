/*
 * Holds the app version and an optional user agent token; getUserAgent falls back to "Android"
 * when the token is null or empty, which JSSDK2 substitutes into the WebView's default user agent.
 */
package com.luojilab.web;

import android.text.TextUtils;

public class Config {

    public static final String TAG = "JSSDK_";

    private String userAgent;
    private String appVersion;

    public Config(String appVersion){
        this.appVersion = appVersion;
    }

    public String getAppVersion(){
        return appVersion;
    }

    public String getUserAgent(){
        if (TextUtils.isEmpty(userAgent)){
            return "Android";
        }else {
            return userAgent;
        }
    }

    public void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }
}
