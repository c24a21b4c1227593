package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * Captures a Context at creation so collectWithContext runs only when get() is called, not when
 * built.
 */
final class ContextInfoSupplier implements ThrowingSupplier {
    private final Context context;

    static ContextInfoSupplier create(Context context) {
        return new ContextInfoSupplier(context);
    }

    private ContextInfoSupplier(Context context) {
        this.context = context;
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() {
        return DeviceInfoCollector.collectWithContext(this.context);
    }
}
