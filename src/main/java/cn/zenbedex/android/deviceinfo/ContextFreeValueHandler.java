/*
 * Adapts DeviceInfoCollector.collectWithoutContext to the ThrowingSupplier interface; it keeps no
 * state, so each get simply reruns that collection.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextFreeValueHandler implements ThrowingSupplier {
    static ContextFreeValueHandler create() {
        return new ContextFreeValueHandler();
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() {
        return DeviceInfoCollector.collectWithoutContext();
    }

    private ContextFreeValueHandler() {
    }
}
