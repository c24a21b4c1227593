/*
 * Binds a Context at creation and on each get() returns what DeviceInfoCollector.queryContextState
 * yields for it. Unlike its sibling probes, get() here declares no exception.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextStateProbe implements ThrowingSupplier {
    /**
     * Final, so each query uses the context given to create.
     */
    private final Context context;

    private ContextStateProbe(
            final Context context) {
        this.context = context;
    }

    static ContextStateProbe create(
            final Context context) {
        return new ContextStateProbe(context);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector
                .queryContextState(this.context);
    }
}
