/*
 * Reports whether the picture-in-picture app op is currently allowed for this app, by asking
 * AppOpsManager with the app's uid and package name.
 */
package com.luojilab.bschool.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * 画中画开关
 */
public class PipHelper {

    public static boolean isPipAvailable(Context context) {

        boolean allow = false;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Below Android O allow stays false; on newer versions any mode other than MODE_ALLOWED
        // also gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Q the check goes through unsafeCheckOpNoThrow, and before that through
            // checkOpNoThrow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                allow = appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } else {
                allow = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            }
        }
        return allow;

    }

}
