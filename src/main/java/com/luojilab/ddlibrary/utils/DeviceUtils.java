package com.luojilab.ddlibrary.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts: ids, screen sizes and kinds of device.
 */
public class DeviceUtils {

    private static final String SP_FILE = "dd_device_info";
    private static final String SP_DEVICE_ID = "device_id";
    /** ANDROID_ID of a known emulator bug (shared by many devices) and of some Xiaomi devices. */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";
    private static final String INVALID_MI_DEVICE_ID = "0000000000000000";

    private static String sDeviceId;

    /**
     * A stable id for this install: ANDROID_ID when it is usable, else a random UUID; kept in
     * SharedPreferences so it stays the same across starts.
     */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        String id = sp.getString(SP_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            @SuppressLint("HardwareIds")
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId) || BAD_ANDROID_ID.equals(androidId)
                    || INVALID_MI_DEVICE_ID.equals(androidId)) {
                id = UUID.randomUUID().toString().replace("-", "");
            } else {
                id = androidId;
            }
            sp.edit().putString(SP_DEVICE_ID, id).apply();
        }
        sDeviceId = id;
        return id;
    }

    /**
     * The IMEI where the system still gives it (before Android 10, with READ_PHONE_STATE);
     * otherwise "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** versionName of this app; "" when it can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return dip2px(context, 24);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A tablet or an unfolded foldable: the smallest screen side is at least 600 dp. */
    public static boolean isPadOrFold() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A Huawei or Honor tablet. */
    public static boolean isHwPad(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return (maker.contains("huawei") || maker.contains("honor")) && isLargeScreen(context);
    }

    /** An Android tablet: the screen size class is large or bigger. */
    public static boolean isAndroidPad(Context context) {
        return isLargeScreen(context);
    }

    /** An Onyx e-ink reader. */
    public static boolean isOnyx() {
        return "onyx".equalsIgnoreCase(Build.MANUFACTURER) || "onyx".equalsIgnoreCase(Build.BRAND);
    }

    /** Whether the user lets this app show notifications. */
    public static boolean isOpenPushSetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether a service of this app with the given class name is running. */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || TextUtils.isEmpty(serviceClassName)) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
