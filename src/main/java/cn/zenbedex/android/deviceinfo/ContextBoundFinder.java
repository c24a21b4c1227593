/*
 * Captures a Context and, each time get is called, runs ContextValueSource.find on it, so that
 * lookup can be passed around and invoked later as a ThrowingSupplier.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextBoundFinder implements ThrowingSupplier {
    private final Context context;

    private ContextBoundFinder(Context context) {
        this.context = context;
    }

    static ContextBoundFinder create(Context context) {
        return new ContextBoundFinder(context);
    }

    @Override
    public final Object get() {
        return ContextValueSource.find(context);
    }
}
