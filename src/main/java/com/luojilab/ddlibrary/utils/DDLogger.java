package com.luojilab.ddlibrary.utils;

import android.util.Log;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;

/**
 * Logcat output that only appears while SYB_Config.isDebug is on.
 */
public class DDLogger {
    public static final String TAG = "DDLogger";

    private DDLogger() {
    }

    public static void d(String tag, String msg) {
        if (SYB_Config.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (SYB_Config.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (SYB_Config.isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
