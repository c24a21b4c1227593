/*
 * Builds tracking log lines and hands them off. For each event, the caller's data is merged with
 * common fields (network type, screen size, user, session, time, device id), passed to the
 * configured LogEngine for interception, then encoded as a URL query string and saved. Both send
 * methods return silently when no LogEngine is set. All inputs come from the
 * AutoPointerInitializer singleton, so it must be configured before logging.
 */
package com.luojilab.netsupport.autopoint.ddlog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.luojilab.baselibrary.utils.ScreenMetrics;
import com.luojilab.netsupport.autopoint.library.fun.LogEngine;
import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DDLogReporter {
    private DDLogReporter() {
    }


    /**
     * 发送日志
     */
    public static void sendLog(String ev, Map<String, Object> data) {
        LogEngine logEngine = AutoPointerInitializer.getInstance().getLogEngine();
        if (logEngine == null) {
            return;
        }
        // interceptPointData receives the same map that buildPost encodes next, so any change the
        // engine makes to it ends up in the saved line.
        Map<String, Object> baseData = fillCommonData(ev, data);
        logEngine.interceptPointData(ev, baseData);
        String post = buildPost(baseData);
        logEngine.saveLog(post);
    }

    /**
     * Same pipeline as sendLog, but the finished line goes to saveInstantLog instead of saveLog.
     */
    public static void sendInstantLog(String ev, Map<String, Object> data) {
        LogEngine logEngine = AutoPointerInitializer.getInstance().getLogEngine();
        if (logEngine == null) {
            return;
        }
        Map<String, Object> baseData = fillCommonData(ev, data);
        logEngine.interceptPointData(ev, baseData);
        String post = buildPost(baseData);
        logEngine.saveInstantLog(post);
    }


    /**
     * The network type stays "other" when the active network is neither Wi-Fi nor mobile, or when
     * the lookup throws and the exception is only printed; "off" means no active network.
     */
    public static Map<String, Object> fillCommonData(String eventID, Map<String, Object> data) {
        Context context = AutoPointerInitializer.getInstance().getAppContext();
        String net_type = "other";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();//获取当前活动网络
            if (activeNetInfo == null) {
                net_type = "off";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                net_type = "wifi";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Any mobile connection is reported as "3G", whatever its actual generation.
                net_type = "3G";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String scrw = Integer.toString(ScreenMetrics.getScreenWidth(context));
        String scrh = Integer.toString(ScreenMetrics.getScreenHeight(context));
        String UID = AutoPointerInitializer.getInstance().getUserId();
        String SEID = AutoPointerInitializer.getInstance().getSeid();
        // Requires a configured LogEngine: unlike the send methods, this line has no null check
        // and throws NullPointerException when no engine is set.
        String time = AutoPointerInitializer.getInstance().getLogEngine().getCurrentTime();
        String screenSize = scrw + "*" + scrh;
        String deviceId = AutoPointerInitializer.getInstance().getDeviceId();

        Map<String, Object> baseData = new HashMap();
        baseData.put("ev", eventID);
        baseData.put("net", net_type);
        baseData.put("uid", UID);
        baseData.put("seid", SEID);
        baseData.put("t", time);
        baseData.put("scr", screenSize);
        baseData.put("mac", deviceId);
        // The caller's data and the common fields are combined by MapMerger.mergeMap, and its
        // result replaces baseData as the returned map.
        baseData = MapMerger.mergeMap(data, baseData);
        return baseData;
    }


    /**
     * Joins key=value pairs with '&', skipping null values and URL-encoding only the values as
     * UTF-8. For example, {ev="a b", t="1"} gives ev=a+b&t=1, with pairs in HashMap iteration
     * order.
     */
    public static String buildPost(Map<String, Object> mapData) {
        StringBuilder postData = new StringBuilder();
        for (String tmpKey : mapData.keySet()) {
            try {
                Object val = mapData.get(tmpKey);
                if (val == null) {
                    continue;
                }
                postData.append(String.format("&%s=%s", tmpKey, URLEncoder.encode(val.toString(), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Every pair was written with a leading '&', so dropping the first character removes the
        // extra one; an empty or all-null map yields an empty string.
        if (postData.length() > 0) {
            postData.deleteCharAt(0);
        }
        return postData.toString();
    }
}
