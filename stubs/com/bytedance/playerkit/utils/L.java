// Stand-in for the Volcengine player kit's logger, which can't be had here: writes to android.util.Log
// while ENABLE_LOG is set.
package com.bytedance.playerkit.utils;

import android.util.Log;

import java.util.Arrays;

public class L {
    public static boolean ENABLE_LOG = false;

    private static String tag(Object o) {
        if (o == null) return "playerkit";
        return o instanceof Class ? ((Class<?>) o).getSimpleName() : o.getClass().getSimpleName();
    }

    private static String msg(String method, Object... args) {
        return args == null || args.length == 0 ? method : method + " " + Arrays.toString(args);
    }

    public static void v(Object o, String method, Object... args) {
        if (ENABLE_LOG) Log.v(tag(o), msg(method, args));
    }

    public static void d(Object o, String method, Object... args) {
        if (ENABLE_LOG) Log.d(tag(o), msg(method, args));
    }

    public static void i(Object o, String method, Object... args) {
        if (ENABLE_LOG) Log.i(tag(o), msg(method, args));
    }

    public static void w(Object o, String method, Object... args) {
        if (ENABLE_LOG) Log.w(tag(o), msg(method, args));
    }

    public static void e(Object o, String method, Object... args) {
        if (ENABLE_LOG) Log.e(tag(o), msg(method, args));
    }
}
