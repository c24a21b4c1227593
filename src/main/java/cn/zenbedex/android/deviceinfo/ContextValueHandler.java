/*
 * Binds a Context to DeviceInfoCollector.collectDeviceInfo and exposes it as a ThrowingSupplier,
 * so the collection runs only when get is called, once per call.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextValueHandler implements ThrowingSupplier {
    private final Context context;

    public static ContextValueHandler create(Context context) {
        return new ContextValueHandler(context);
    }

    private ContextValueHandler(Context context) {
        this.context = context;
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() {
        return DeviceInfoCollector.collectDeviceInfo(this.context);
    }
}
