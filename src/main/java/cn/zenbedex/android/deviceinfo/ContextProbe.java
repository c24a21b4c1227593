/*
 * Holds one Context and passes it to DeviceInfoCollector.queryContext on each get(), so the query
 * runs when the supplier is called, not when it is built.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextProbe
        implements ThrowingSupplier {

    /**
     * The context.
     */
    private Context context;

    /**
     * @inheritDoc
     */

    @Override
    public final Object get()
            throws Throwable {
        // Any Throwable from the collector reaches the caller unchanged.
        return DeviceInfoCollector
                .queryContext(this.context);
    }

    private ContextProbe(
            final Context context) {

        this.context = context;

    }

    public static ContextProbe create(
            final Context context) {
        return new ContextProbe(context);
    }
}
