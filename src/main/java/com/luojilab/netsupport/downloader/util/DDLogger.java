/*
 * Static logger that passes warnings to Android's Log only after setEnable(true); it stays silent
 * by default.
 */
package com.luojilab.netsupport.downloader.util;

import android.util.Log;

public class DDLogger {
    private static boolean isEnable = false;
    public static final String TAG = "DDLogger";

    public static void setEnable(boolean isEnable) {
        DDLogger.isEnable = isEnable;
    }

    private DDLogger() {
    }

    public static void w(String tag, String msg, Object... args) {
        if (isEnable) {
            // Formats only when arguments are given, so w(t, "50%") logs the text as it is, while
            // w(t, "%d%%", 5) logs "5%".
            Log.w(tag, args != null && args.length > 0 ? String.format(msg, args) : msg);
        }
    }
}
