/*
 * Defers a context-based lookup. The factory stores the context, and each get call passes it to
 * DeviceInfoCollector.getContextAttribute and returns that result.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextAttributeProvider implements ThrowingSupplier {
    private final Context context;

    private ContextAttributeProvider(Context context) {
        this.context = context;
    }

    static ContextAttributeProvider create(Context context) {
        return new ContextAttributeProvider(context);
    }

    @Override
    public final Object get() {
        // No result is kept between calls, so each call runs the lookup again.
        return DeviceInfoCollector.getContextAttribute(this.context);
    }
}
