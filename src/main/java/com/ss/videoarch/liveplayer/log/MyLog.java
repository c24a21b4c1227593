/*
 * Sends tagged log messages either to the native file logger in VeLivePlayerLog, when the
 * VolcBaseLogNative class can be loaded, or to android.util.Log. On the android.util.Log path a
 * message is printed only when its level constant compares at or after mLogLevel, so the filter
 * depends on the enum's declaration order. The t method splits long text into 3072-character
 * pieces and passes each through i, so each piece takes the same route.
 */
package com.ss.videoarch.liveplayer.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * use to print log
 */
public final class MyLog {
    private static final boolean DEBUG = false;
    private static final boolean INFO = true;
    /**
     * Threshold for the android.util.Log path and for t; calls routed to VeLivePlayerLog do not
     * check it.
     */
    public static VeLivePlayerLogConfig.VeLivePlayerLogLevel mLogLevel = VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelInfo;

    private MyLog() {
    }

    public static void d(String tag, String msg) {
        // The class lookup runs on every call, so the route is chosen per message.
        if (VeLivePlayerLog.isVolcBaseLogExist()){
            VeLivePlayerLog.d(tag,msg);
        }else{
            if (VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelDebug.compareTo(mLogLevel) >= 0) {
                Log.d(tag, msg);
            }
        }
    }

    public static void i(String tag,  String msg) {
        if (VeLivePlayerLog.isVolcBaseLogExist()){
            VeLivePlayerLog.i(tag,msg);
        }else{
            if (VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelInfo.compareTo(mLogLevel) >= 0) {
                Log.i(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (VeLivePlayerLog.isVolcBaseLogExist()){
            VeLivePlayerLog.w(tag,msg);
        }else{
            if (VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelWarn.compareTo(mLogLevel) >= 0) {
                Log.w(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (VeLivePlayerLog.isVolcBaseLogExist()){
            VeLivePlayerLog.e(tag,msg);
        }else{
            if (VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelError.compareTo(mLogLevel) >= 0) {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * prints a long message in chunks of 3072 characters
     */
    public static void t(String tag, String msg) {
        // This gate runs before i is reached, so t can drop a message even when i itself would
        // have written it to the file logger.
        if (VeLivePlayerLogConfig.VeLivePlayerLogLevel.VeLivePlayerLogLevelInfo.compareTo(mLogLevel) >= 0) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                int len = msg.length();
                if (len <= 3072) {
                    i(tag, msg);
                } else {
                    int offset = 0;

                    // Example: with 7000 characters the loop logs [0,3072), [3072,6144), then
                    // [6144,7000), where end is clamped to len and stops the loop.
                    for(int i = 0; offset < len; i++) {
                        int end = 3072 * (i + 1);
                        if (end > len) {
                            end = len;
                        }

                        i(tag, msg.substring(offset, end));
                        offset = end;
                    }

                }
            }
        }
    }
}
