/*
 * Reads the app's version name and orders dotted numeric version strings.
 */
package com.luojilab.ddrncore.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VersionUtil {

    /**
     * Falls back to "0.0.0" when the version name is null or empty or the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "0.0.0";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            if (TextUtils.isEmpty(version)) {
                version = "0.0.0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Compares part by part as integers and returns only -1, 0 or 1: "1.10" against "1.9" gives 10
     * - 9 > 0, so 1. Past the shared parts, extra zero parts are ignored, so "1.2" equals "1.2.0",
     * while "1.2.1" beats "1.2". A non-numeric part makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int compareVersion(String currentVersion, String otherVersion) {
        if (currentVersion.equals(otherVersion)) {
            return 0;
        }

        String[] versions1 = currentVersion.split("\\.");
        String[] versions2 = otherVersion.split("\\.");

        int minLength = Math.min(versions1.length, versions2.length);
        int diff = 0, index = 0;
        for (; index < minLength; index++) {
            diff = Integer.parseInt(versions1[index]) - Integer.parseInt(versions2[index]);
            if (diff != 0) {
                break;
            }
        }
        if (diff == 0) {
            for (int indexx = index; indexx < versions1.length; indexx++) {
                if (Integer.parseInt(versions1[indexx]) > 0) {
                    return 1;
                }
            }

            for (int indexx = index; indexx < versions2.length; indexx++) {
                if (Integer.parseInt(versions2[indexx]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
}
