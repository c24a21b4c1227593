/*
 * Reads public static fields of the app's generated BuildConfig class by reflection, and finds the
 * current process name.
 */
package com.luojilab.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class DexInstallUtil {
    /**
     * The class name is the package name plus ".BuildConfig". A missing class or field, or any
     * other failure, is printed and returns null.
     */
    public static Object getBuildConfigValue(Context context, String fieldName){
        try{
            Class buildConfigClass = Class.forName(context.getPackageName() + ".BuildConfig");
            return buildConfigClass.getField(fieldName).get(buildConfigClass);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static String getBuildConfigStringValue(Context context,String fieldName){
        Object value = getBuildConfigValue(context, fieldName);
        // Null becomes ""; a field that is not a String throws ClassCastException.
        return value == null ? "" : (String) value;
    }

    public static boolean getBuildConfigBooleanValue(Context context,String fieldName){
        Object value = getBuildConfigValue(context, fieldName);
        // Null gives false; a field that is not a Boolean throws ClassCastException.
        return value != null && ((Boolean) value).booleanValue();
    }

    /**
     * Matches this process's pid against the running app processes. Returns null when the service
     * or the list is missing, or when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager
                .getRunningAppProcesses();
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appInfo : appProcessList) {
                if (appInfo.pid == pid) {
                    return appInfo.processName;
                }
            }
        }
        return null;
    }
}
