package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * Holds a final context taken at creation; get() declares no checked exceptions, so callers need
 * no try/catch around the wrap query.
 */
final class ContextWrapProbe
        implements ThrowingSupplier {

    /**
     * The context.
     */
    private final Context context;

    /**
     * Creates a new ContextWrapProbe instance.
     *
     * @param context the context
     */
    private ContextWrapProbe(final Context context) {
        this.context = context;
    }

    static ContextWrapProbe create(
            final Context context) {
        return new ContextWrapProbe(context);
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get() {
        return DeviceInfoCollector
                .queryContextWrap(this.context);
    }

}
