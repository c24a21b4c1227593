package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class SelfPackageInfoReader implements InvokeHandler {

    private Context context;

    SelfPackageInfoReader(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke() {
        return readSelfPackageInfo();
    }

    /**
     * Never throws. Any lookup failure yields null.
     */
    private PackageInfo readSelfPackageInfo(){
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 requests basic package info only, with no signatures or other extras.
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {

        }
        return null;
    }
}
