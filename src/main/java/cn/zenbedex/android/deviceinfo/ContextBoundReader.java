/*
 * Wraps ContextValueSource.read as a ThrowingSupplier; the Context is fixed at creation, and
 * nothing is read until get runs, once per call.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextBoundReader implements ThrowingSupplier {
    private final Context context;

    private ContextBoundReader(Context context) {
        this.context = context;
    }

    static ContextBoundReader create(Context context) {
        return new ContextBoundReader(context);
    }

    @Override
    public final Object get() {
        return ContextValueSource.read(context);
    }
}
