/*
 * Wraps a Context as a ThrowingSupplier: each get() hands the stored context to
 * DeviceInfoCollector.queryContextInfo and returns its result.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextInfoProbe
        implements ThrowingSupplier {

    /**
     * The context.
     */
    private Context context;

    /**
     * Creates a new ContextInfoProbe instance.
     *
     * @param context the context
     */
    private ContextInfoProbe(final Context context) {
        this.context = context;
    }

    /**
     * Only way to build an instance, since the constructor is private; the context is kept exactly
     * as passed.
     */
    public static ContextInfoProbe create(
            final Context context) {
        return new ContextInfoProbe(context);
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get() {
        return DeviceInfoCollector
                .queryContextInfo(this.context);
    }

}
