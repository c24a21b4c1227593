package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Runs context data collection in get(). Exceptions from the collector propagate to the caller.
 */
final class ContextSupplier implements ThrowingSupplier {

    private final Context context;

    private ContextSupplier(Context context) {
        this.context = context;
    }

    static ContextSupplier create(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.collectContextData(context);
    }
}
