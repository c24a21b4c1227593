/*
 * Looks up the PackageInfo for a stored package name through the Context's package manager when
 * invoked, returning null instead of throwing if the lookup fails.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class PackageInfoHandler implements InvokeHandler {
    private Context context;
    private String packageName;

    PackageInfoHandler(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks only for the basic package fields; an unknown package raises
            // NameNotFoundException, which the catch turns into null.
            return this.context.getPackageManager().getPackageInfo(this.packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override // cn.zenbedex.android.shell.inter.InvokeHandler
    public final Object invoke() {
        return getPackageInfo();
    }
}
