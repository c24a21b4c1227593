/*
 * Packages a context as a ThrowingSupplier. Calling get forwards it to
 * DeviceInfoCollector.getContextState and returns that value as an Object.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextStateProvider implements ThrowingSupplier {
    private final Context context;

    private ContextStateProvider(Context context) {
        this.context = context;
    }

    /**
     * The private constructor makes this factory the only way to build an instance.
     */
    static ContextStateProvider create(Context context) {
        return new ContextStateProvider(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getContextState(this.context);
    }
}
