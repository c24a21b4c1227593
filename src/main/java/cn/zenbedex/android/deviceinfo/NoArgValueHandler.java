/*
 * Stateless ThrowingSupplier whose get calls DeviceInfoCollector.loadDefaults; instances come only
 * from create, since the constructor is private.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class NoArgValueHandler implements ThrowingSupplier {
    static NoArgValueHandler create() {
        return new NoArgValueHandler();
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() {
        return DeviceInfoCollector.loadDefaults();
    }

    private NoArgValueHandler() {
    }
}
