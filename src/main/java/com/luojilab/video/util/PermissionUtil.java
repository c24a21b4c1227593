/*
 * Checks and requests the overlay permission that a floating window needs, with a different
 * strategy for each API level. From API 23 on, checks use Settings.canDrawOverlays, and requests
 * open the system overlay settings screen for a result under REQUEST_WINDOW_PERMISSION. Below API
 * 23, the check reads the app-op through reflection, and only MIUI systems (as OSHelper reports
 * them) are sent to a request screen. hasPermissionOnActivityResult differs only on API 26, where
 * it proves the permission by adding and removing a real overlay view.
 */
package com.luojilab.video.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.luojilab.video.permission.MEIZU;
import com.luojilab.video.permission.MIUI;

import java.lang.reflect.Method;

public class PermissionUtil {
  /**
   * Request code for startActivityForResult; the answer comes back to the activity's
   * onActivityResult under this code.
   */
  public static final int REQUEST_WINDOW_PERMISSION = 100;
  /**
   * Check is floating window permission
   *
   * @param context Context
   * @return is floating window permission
   */
  public static boolean hasSysAlertWindowPermission(final Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return Settings.canDrawOverlays(context);
    } else {
      return hasPermissionBelowMarshmallow(context);
    }
  }

  /**
   * Any failure here, such as a missing method, a cast problem or a security error, gives false,
   * so a device that cannot be queried counts as lacking the permission.
   */
  static boolean hasPermissionBelowMarshmallow(Context context) {
    try {
      AppOpsManager manager = ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
      Method dispatchMethod = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
      //AppOpsManager.OP_SYSTEM_ALERT_WINDOW can not be accessed
      int mode = (int) dispatchMethod.invoke(manager, 24, Binder.getCallingUid(), context.getApplicationContext().getPackageName());
      // Only MODE_ALLOWED counts; every other mode returns false.
      return (AppOpsManager.MODE_ALLOWED == mode);
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean hasPermissionOnActivityResult(Context context) {
    int sdkInt = Build.VERSION.SDK_INT;
    // Exactly API 26 takes the probe path; 27 and later fall through to canDrawOverlays.
    if (sdkInt == Build.VERSION_CODES.O) {
      return hasPermissionForO(context);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
      return Settings.canDrawOverlays(context);
    } else {
      return hasPermissionBelowMarshmallow(context);
    }
  }

  /**
   * Adds a 0x0 overlay that cannot be touched or focused, then removes it at once. When the window
   * type is denied, addView throws, and the catch turns that into false.
   */
  private static boolean hasPermissionForO(Context context) {
    try {
      WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      if (systemService == null) return false;
      View viewTmp = new View(context);
      WindowManager.LayoutParams layoutParams;
      layoutParams = new WindowManager.LayoutParams(0, 0,
              Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                      WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                      WindowManager.LayoutParams.TYPE_PHONE,
              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
      viewTmp.setLayoutParams(layoutParams);
      systemService.addView(viewTmp, layoutParams);
      systemService.removeView(viewTmp);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Check is floating window permission
   *
   * @param context Context
   * @return is floating window permission
   */
  public static boolean hasWindowPermission(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return Settings.canDrawOverlays(context);
    } else {
      // Below API 23, only MIUI is really checked; every other system gets true without a check.
      if (OSHelper.getSystem()=="sys_miui") {
        return hasSysAlertWindowPermission(context);
      } else {
        return true;
      }
    }
  }

  /**
   * Returns true when the permission is already there. Returns false when a request was started,
   * so the result arrives later: through onActivityResult with REQUEST_WINDOW_PERMISSION on API 23
   * and up, or after MIUI.req below it.
   */
  public static boolean requestWindowPermission(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(activity)) {
        // Flyme gets the bare settings intent; other systems get a "package:<name>" Uri so the
        // screen opens on this app.
        if (!MEIZU.isMeizuFlymeOS()) {
          activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                          Uri.parse("package:" + activity.getPackageName())),
                  REQUEST_WINDOW_PERMISSION);
        } else {
          activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
                  REQUEST_WINDOW_PERMISSION);
        }
        return false;
      }
      return true;
    } else {
      if (OSHelper.getSystem()=="sys_miui") {
        if (hasSysAlertWindowPermission(activity)) {
          return true;
        }
        MIUI.req(activity);
        return false;
      } else {
        return true;
      }
    }
  }
}
