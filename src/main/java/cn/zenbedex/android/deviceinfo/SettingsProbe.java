package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Reads settings only when get() runs. create() is the only way to build one.
 */
final class SettingsProbe implements ThrowingSupplier {

    private final Context context;

    static SettingsProbe create(Context context) {
        return new SettingsProbe(context);
    }

    private SettingsProbe(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectSettings(context);
    }

}
