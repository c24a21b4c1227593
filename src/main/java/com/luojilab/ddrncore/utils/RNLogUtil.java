/*
 * Writes debug and error logs under the tag RNSupport, dropping them while the initializer reports
 * logging disabled.
 */
package com.luojilab.ddrncore.utils;

import android.util.Log;

import com.luojilab.ddrncore.RNSupportInitializer;

public class RNLogUtil {

    public static final String TAG = "RNSupport";

    public static void d(String m) {
        // The flag is read on every call, so a change applies to the next message.
        if(RNSupportInitializer.getInstance().isLogEnable()) {
            Log.d(TAG, m);
        }
    }

    public static void e(String m) {
        if(RNSupportInitializer.getInstance().isLogEnable()) {
            Log.e(TAG, m);
        }
    }
}
