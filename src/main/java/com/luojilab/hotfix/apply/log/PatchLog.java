/*
 * Wraps android.util.Log so every message goes out under one fixed tag, and each call is dropped
 * while the static isLogOpen flag is false.
 */
package com.luojilab.hotfix.apply.log;

import android.util.Log;

/**
 * 日志
 */
public class PatchLog {
    private final static String TAG = "ddpatch";
    /**
     * Public and mutable, so any caller can turn all PatchLog output on or off at runtime; each
     * method reads the flag at call time.
     */
    public static boolean isLogOpen = true;

    public static void v(String msg) {
        if (isLogOpen) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String msg, Throwable thr) {
        if (isLogOpen) {
            Log.v(TAG, msg, thr);
        }
    }

    public static void i(String msg) {
        if (isLogOpen) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String msg, Throwable thr) {
        if (isLogOpen) {
            Log.i(TAG, msg, thr);
        }
    }

    public static void e(String msg) {
        if (isLogOpen) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable thr) {
        if (isLogOpen) {
            Log.e(TAG, msg, thr);
        }
    }

    public static void d(String msg) {
        if (isLogOpen) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg, Throwable thr) {
        if (isLogOpen) {
            Log.d(TAG, msg, thr);
        }
    }
}
