/*
 * Keeps a context until get is called, then returns DeviceInfoCollector.getContextValue for it.
 * The lookup repeats on each call.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextValueProvider implements ThrowingSupplier {
    /**
     * The field is not final, but only the constructor assigns it.
     */
    private Context appContext;

    private ContextValueProvider(Context context) {
        this.appContext = context;
    }

    public static ContextValueProvider create(Context context) {
        return new ContextValueProvider(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getContextValue(this.appContext);
    }
}
