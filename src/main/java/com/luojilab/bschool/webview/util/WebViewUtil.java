package com.luojilab.bschool.webview.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * WebView set-up that must run before any WebView of the process exists.
 */
public class WebViewUtil {

    /**
     * Since Android 9 a WebView data directory can't be shared between processes: every process
     * other than the main one gets its own directory, suffixed with its process name.
     */
    public static void handleWebViewDir(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = Application.getProcessName();
        if (!TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName())) {
            WebView.setDataDirectorySuffix(processName);
        }
    }
}
