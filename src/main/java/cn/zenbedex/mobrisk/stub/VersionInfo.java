/*
 * Caches the app's version name in a volatile static field, read from the package manager under a
 * class lock with a second null check inside. The context argument supplies the package name,
 * while the package manager comes from AppContextHolder, so setContext must have run first.
 * Otherwise the exception is swallowed and an empty string is returned. A null name is not cached,
 * so the lookup repeats on the next call.
 */
package cn.zenbedex.mobrisk.stub;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionInfo {

    /**
     * 应用版本
     */

    private static volatile String versionName;

    public static String getVersionName(Context context) {
        if (versionName == null) {
            synchronized (VersionInfo.class) {
                try {
                    PackageInfo packageInfo = AppContextHolder.getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        if (null == versionName) {
                            versionName = packageInfo.versionName;
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }

        if (TextUtils.isEmpty(versionName)) {
            return "";
        } else {
            return versionName;
        }
    }
}
