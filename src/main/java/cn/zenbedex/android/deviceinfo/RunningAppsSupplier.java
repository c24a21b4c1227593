/*
 * Holds a Context and an ActivityManager so that DeviceInfoCollector.collectRunningApps can be run
 * later through the ThrowingSupplier interface.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class RunningAppsSupplier implements ThrowingSupplier {
    private final android.app.ActivityManager activityManager;
    private final Context context;

    private RunningAppsSupplier(Context context, android.app.ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    /**
     * Both arguments are stored as given, and every get call passes them to the collector again
     * instead of reusing an earlier result.
     */
    static RunningAppsSupplier create(Context context, android.app.ActivityManager activityManager) {
        return new RunningAppsSupplier(context, activityManager);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectRunningApps(this.context, this.activityManager);
    }
}
