package com.luojilab.share.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.luojilab.utils.android.CompatibleUtil;

import java.io.File;

public class Utils {

    /**
     * Whether the package is installed. A null or empty name, or any failure of the lookup, counts
     * as not installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A uri other apps may open for the file: the app FileProvider's from API 24, a file uri before.
     */
    public static Uri getUri(Context context, File file) {
        return CompatibleUtil.getUri(context, file);
    }
}
