package com.luojilab.baselibrary.utils;

import android.util.Log;

/**
 * Logcat output of the network and point libraries; on unless setEnable(false).
 */
public class DDLogger {
    public static final String TAG = "DDLogger";
    private static volatile boolean sEnable = true;

    private DDLogger() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sEnable) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(Throwable throwable, String msg) {
        if (sEnable) {
            Log.e(TAG, msg == null ? String.valueOf(throwable) : msg, throwable);
        }
    }
}
