/*
 * Reads device facts from Android system services: the Secure settings ANDROID_ID string, and
 * whether Wi-Fi is usable, which pairs the ConnectivityManager lookup with a three-part check.
 */
package com.luojilab.ddrncore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DeviceUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A null NetworkInfo counts as inactive, which covers a device that reports no Wi-Fi network
     * info.
     */
    private static boolean isNetworkActive(NetworkInfo info) {
        return info != null  // 判断有网络
                && info.isConnected() // 判断有网络
                && info.isAvailable(); // 判断没有半瘫模式
    }

    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return isNetworkActive(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
    }
}
