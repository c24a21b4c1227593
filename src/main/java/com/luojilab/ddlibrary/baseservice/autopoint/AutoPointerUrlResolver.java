package com.luojilab.ddlibrary.baseservice.autopoint;

import com.luojilab.ddlibrary.baseconfig.ServerInstance;

/**
 * Full URLs of the point library. The pointer, config and debug hosts are one setting here: every
 * path is joined to the app's host ({@link ServerInstance#getDedaoNewUrl()}). The test flag picks
 * the dev path where AutoPointerApi names one.
 */
public class AutoPointerUrlResolver {

    private static final String RULE_PATH = "rule.do";

    private AutoPointerUrlResolver() {
    }

    public static String getPointRuleUrl() {
        return join(RULE_PATH);
    }

    public static String getPullConfigUrl(String path, boolean test) {
        return join(path);
    }

    public static String getPointCtrApiUrl(boolean test) {
        return join(test ? AutoPointerApi.DEV_POINT_CTR_INFO : AutoPointerApi.POINT_CTR_INFO);
    }

    public static String getPointerApiUrl(String path, boolean test) {
        return join(test ? AutoPointerApi.DEV_NLOG_PATH : path);
    }

    private static String join(String path) {
        String base = ServerInstance.getInstance().getDedaoNewUrl();
        return path.startsWith("/") ? base + path.substring(1) : base + path;
    }
}
