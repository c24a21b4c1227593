package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Collects app data only when get() runs. The constructor is private, so create() must be used.
 */
final class AppProbe implements ThrowingSupplier {

    private final Context context;

    static AppProbe create(Context context) {
        return new AppProbe(context);
    }

    private AppProbe(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectApps(context);
    }

}
