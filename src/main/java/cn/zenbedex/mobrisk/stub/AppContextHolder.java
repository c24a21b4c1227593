/*
 * Keeps one process-wide application context. The first non-null context given to setContext wins,
 * and later calls change nothing.
 */
package cn.zenbedex.mobrisk.stub;

import android.content.Context;

public class AppContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        if (null != context && null == AppContextHolder.context) {
            AppContextHolder.context = context.getApplicationContext();
        }
    }
}
