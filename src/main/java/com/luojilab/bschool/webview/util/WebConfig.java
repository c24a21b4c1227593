/*
 * Process-wide holder, created eagerly, for the app version and debug flag. config must run before
 * getAppVersion or getAppendUserAgent, which otherwise see null, so the agent suffix would read
 * bschool/null.
 */
package com.luojilab.bschool.webview.util;

/**
 * webview管理类
 */
public final class WebConfig {
    public static String AGENT_PREFIX = "bschool/";
    private static WebConfig config = new WebConfig();

    private String appVersion;
    private boolean isDebug;

    private WebConfig() {
    }

    public static WebConfig getSingleInstance() {
        return config;
    }

    public static void config(String appVersion, boolean isDebug) {
        config.appVersion = appVersion;
        config.isDebug = isDebug;
    }

    public String getAppendUserAgent() {
        return AGENT_PREFIX + appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isDebug() {
        return isDebug;
    }
}
