/*
 * Defers ContextValueSource.load for a stored Context: create only records the Context, and each
 * get call performs the load anew and returns its result.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextBoundLoader implements ThrowingSupplier {
    private Context context;

    private ContextBoundLoader(Context context) {
        this.context = context;
    }

    public static ContextBoundLoader create(Context context) {
        return new ContextBoundLoader(context);
    }

    @Override
    public final Object get() {
        return ContextValueSource.load(context);
    }
}
