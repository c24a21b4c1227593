/*
 * Writes debug-level logcat lines under a fixed tag only when the initializer singleton reports
 * debug mode; null messages are logged as empty strings.
 */
package com.luojilab.inapp.push.log;

import android.util.Log;

import com.google.common.base.Strings;
import com.luojilab.inapp.push.InAppPusherInitializer;

/**
 * push sdk logger for debug 
 * 
 */

public class PushLogger {

    private static final String TAG = "InAppPusher";

    public static void log(String msg) {
        if (InAppPusherInitializer.getInstance().isDebug()) {
            Log.d(TAG, Strings.nullToEmpty(msg));
        }
    }
}
