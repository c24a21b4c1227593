/*
 * Holds a Context and defers DeviceInfoCollector.collectContextInfo until get is called, so a
 * ThrowingSupplier consumer decides when the collection runs.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextDeviceSupplier implements ThrowingSupplier {
    /**
     * Captured once at creation and passed unchanged on every get call.
     */
    private Context context;

    public static ContextDeviceSupplier create(Context context) {
        return new ContextDeviceSupplier(context);
    }

    private ContextDeviceSupplier(Context context) {
        this.context = context;
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() {
        return DeviceInfoCollector.collectContextInfo(this.context);
    }
}
