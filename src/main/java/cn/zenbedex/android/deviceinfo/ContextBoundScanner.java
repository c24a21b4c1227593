/*
 * Binds a Context to ContextValueSource.scan behind the ThrowingSupplier interface; instances are
 * built through create, and each get call runs a fresh scan and returns its result.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextBoundScanner implements ThrowingSupplier {
    private final Context context;

    private ContextBoundScanner(Context context) {
        this.context = context;
    }

    static ContextBoundScanner create(Context context) {
        return new ContextBoundScanner(context);
    }

    @Override
    public final Object get() {
        return ContextValueSource.scan(context);
    }
}
