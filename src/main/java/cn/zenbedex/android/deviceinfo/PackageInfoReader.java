package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class PackageInfoReader implements InvokeHandler {

    private Context context;
    private String packageName;

    PackageInfoReader(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Object invoke() {
        return readPackageInfo();
    }

    /**
     * Returns null when the package is missing or any lookup step fails, because every exception
     * is swallowed.
     */
    private PackageInfo readPackageInfo(){
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_SIGNATURES makes the returned info include the package's signing signatures.
            return packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (Exception e) {

        }
        return null;
    }
}
