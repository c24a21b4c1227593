/*
 * Holds a Context so that ContextValueSource.resolve can be handed to code expecting a
 * ThrowingSupplier; every get call resolves again, and no result is cached.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextBoundResolver implements ThrowingSupplier {
    private Context context;

    private ContextBoundResolver(Context context) {
        this.context = context;
    }

    public static ContextBoundResolver create(Context context) {
        return new ContextBoundResolver(context);
    }

    @Override
    public final Object get() {
        return ContextValueSource.resolve(context);
    }
}
