/*
 * Gives the current time in seconds or milliseconds from NewGatewayTimeCorrection, but from the
 * raw device clock in debug builds or when BaseApplication.isUseSystemTime is set; it also
 * forwards listener registration and inspects a gateway reply header.
 */
package com.luojilab.netsupport.utils;

import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.SYB_Config;

import org.json.JSONObject;

/**
 * 网关工具类
 *
 */
public class TimeCorrection {
    /**
     * 获取当前真实时间，单位：秒
     */
    public static Long getTime() {
        // The corrected value is computed before the flag check, so its storage read happens on
        // every call.
        Long time = NewGatewayTimeCorrection.getTimeSeconds();
        Long sysTime = System.currentTimeMillis() / 1000;
        if (SYB_Config.isDebug || BaseApplication.isUseSystemTime) {
            return sysTime;
        }
        return time;
    }

    /**
     * 获取当前真实时间，单位：毫秒
     */
    public static Long getTimeMills() {
        Long time = NewGatewayTimeCorrection.getTimeMillSeconds();
        Long systime = System.currentTimeMillis();
        if (SYB_Config.isDebug || BaseApplication.isUseSystemTime) {
            return systime;
        }
        return time;
    }

    /**
     * Returns false only when obj.h.c equals 101000; a missing field or parse error is caught and
     * yields true.
     */
    public static boolean parserJSObject(JSONObject obj) {
        try {
            JSONObject h = obj.getJSONObject("h");
            if (h.getInt("c") == 101000) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void setListener(UpdateListener updateListener) {
        NewGatewayTimeCorrection.setsUpdateListener(updateListener);
    }

    public interface UpdateListener {
        public void update(long time);
    }


}
