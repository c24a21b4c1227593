package com.luojilab.bschool.ui.live;

import android.content.Context;
import android.util.Log;

import com.luojilab.ddlibrary.utils.VersionUtils;

/**
 * Start-up of the live side of the Volcengine TTSDK: the app info the live players are built with
 * (app name, version, channel and the licence file). Run once from ProjectApplication.initThird(),
 * after the privacy prompt is accepted; later calls do nothing.
 */
public class VeLiveSDKHelper {
    private static final String TAG = "VeLiveSDKHelper";
    public static final String APP_NAME = "dedao_new_business_school";
    public static final String LICENSE_URI = "assets:///license/live.lic";
    private static Context sContext;
    private static String sAppVersion;
    private static String sAppChannel;

    public static void initTTSDK(Context context) {
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();
        sAppVersion = VersionUtils.getVersion(sContext);
        sAppChannel = String.valueOf(VersionUtils.getChannel(sContext));
        Log.i(TAG, "live sdk init: " + APP_NAME + " " + sAppVersion + " " + sAppChannel + " " + LICENSE_URI);
    }
}
