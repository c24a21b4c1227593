/*
 * Soft argument check: when the condition fails and logging is enabled, it shows a toast and logs
 * a debug trace, but it never throws.
 */
package com.luojilab.netsupport.netcore.utils;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;

/**
 * NetSupport 通用筛查器
 *
 */
public class NetCoreChecker {
    public static void checkArgument(boolean expression, String errMsg) {
        // errMsg must be non-null even when expression is true, because it is checked before the
        // condition.
        Preconditions.checkNotNull(errMsg);
        if (!expression && NetCoreInitializer.getInstance().isLogEnable()) {
            NetCoreToast.show(errMsg);
            // The new Throwable records the caller's stack in the log without interrupting
            // execution.
            Log.d(NetCoreChecker.class.getSimpleName(), errMsg, new Throwable());
        }
    }
}
