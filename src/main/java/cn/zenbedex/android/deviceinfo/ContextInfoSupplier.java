/*
 * Captures a Context so that DeviceInfoCollector.collectContextInfo runs only when get is called,
 * always against the context given at creation.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextInfoSupplier implements ThrowingSupplier {
    private final Context context;

    private ContextInfoSupplier(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new supplier, and the context is stored without a null check.
     */
    static ContextInfoSupplier create(Context context) {
        return new ContextInfoSupplier(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectContextInfo(this.context);
    }
}
