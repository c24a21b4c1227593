/*
 * Wraps an Android Context in a supplier so the device-information lookup in DeviceInfoCollector
 * is deferred until get() is called, rather than run at creation.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextDeviceInfoProvider implements ThrowingSupplier {

    private Context context;

    private ContextDeviceInfoProvider(Context context) {
        this.context = context;
    }

    public static ContextDeviceInfoProvider create(Context context) {
        return new ContextDeviceInfoProvider(context);
    }

    @Override
    public final Object get() {
        // Each call repeats the lookup, because no result is cached here.
        return DeviceInfoCollector.getDeviceInfo(context);
    }

}
