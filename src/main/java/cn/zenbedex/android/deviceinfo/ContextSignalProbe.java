/*
 * Defers DeviceInfoCollector.queryContextSignal behind a ThrowingSupplier. The Context is bound
 * once, in a final field, so every later get() queries that same context.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextSignalProbe
        implements ThrowingSupplier {

    /**
     * The context.
     */
    private final Context context;

    /**
     * Creates a new ContextSignalProbe instance.
     *
     * @param context the context
     */
    private ContextSignalProbe(final Context context) {
        this.context = context;
    }

    /**
     * Package-private factory and the sole way to build an instance, because the constructor is
     * private.
     */
    static ContextSignalProbe create(
            final Context context) {
        return new ContextSignalProbe(context);
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get()
            throws Throwable {
        return DeviceInfoCollector
                .queryContextSignal(this.context);
    }

}
