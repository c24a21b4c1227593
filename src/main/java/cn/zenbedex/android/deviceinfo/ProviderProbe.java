package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Holds the context so that provider probing runs only when get() is called.
 */
final class ProviderProbe implements ThrowingSupplier {

    private final Context context;

    static ProviderProbe create(Context context) {
        return new ProviderProbe(context);
    }

    private ProviderProbe(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.probeProviders(context);
    }

}
