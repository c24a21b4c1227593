// Stand-in for the X5 WebView SDK (Tencent TBS), which can't be had here. Its core is never
// downloaded: every WebView runs on the system kernel (android.webkit), so initialisation
// finishes at once with "X5 view not loaded".
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static final Map<String, Object> sSettings = new HashMap<>();
    private static TbsListener sTbsListener;
    private static boolean sCoreInited;
    private static boolean sForceSysWebView;

    public static void initTbsSettings(Map<String, Object> settings) {
        sSettings.putAll(settings);
    }

    public static void setTbsListener(TbsListener listener) {
        sTbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        preInit(context, callback);
    }

    /** The system kernel needs no loading: the core is ready once the main thread gets to it. */
    public static void preInit(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sCoreInited = true;
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }

    public static boolean isTbsCoreInited() {
        return sCoreInited;
    }

    public static void forceSysWebView() {
        sForceSysWebView = true;
    }

    public static void unForceSysWebView() {
        sForceSysWebView = false;
    }
}
