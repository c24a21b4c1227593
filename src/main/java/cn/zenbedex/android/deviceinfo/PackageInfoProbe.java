package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class PackageInfoProbe implements InvokeHandler {
    private Context context;

    PackageInfoProbe(Context context) {
        this.context = context;
    }

    /**
     * Any lookup exception yields null rather than reaching the caller.
     */
    private PackageInfo queryPackageInfo() {
        try {
            // Flags 0 asks only for the basic PackageInfo fields.
            return context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object invoke() {
        return queryPackageInfo();
    }
}
