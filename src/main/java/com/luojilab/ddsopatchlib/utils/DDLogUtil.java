/*
 * Wraps android.util.Log behind one static switch, off by default, so each d, i and e overload
 * returns without logging until enableLogger(true) is called. The one-argument overloads log under
 * the fixed tag DDLogUtil, and the two-argument overloads log under the tag the caller passes.
 */
package com.luojilab.ddsopatchlib.utils;

import android.util.Log;

public class DDLogUtil {
    /**
     * Static, so one call to enableLogger turns logging on or off for every caller in the process.
     */
    private static boolean isEnable = false;

    private static String TAG = "DDLogUtil";

    private DDLogUtil() {

    }

    private static boolean isEnable() {
        return isEnable;
    }

    public static void enableLogger(boolean enable) {
        DDLogUtil.isEnable = enable;
    }

    public static void d(String message) {
        if(!isEnable()) {
            return;
        }
        Log.d(TAG, message);
    }

    public static void d(String tag , String message) {
        if(!isEnable()) {
            return;
        }
        Log.d(tag, message);
    }


    public static void i(String message) {
        if(!isEnable()) {
            return;
        }
        Log.i(TAG, message);
    }

    public static void i(String tag , String message) {
        if(!isEnable()) {
            return;
        }
        Log.i(tag, message);
    }

    public static void e(String message) {
        if(!isEnable()) {
            return;
        }
        Log.e(TAG, message);
    }
    public static void e(String tag , String message) {
        if(!isEnable()) {
            return;
        }
        Log.e(tag, message);
    }
}
