/*
 * Shares one stateless instance, created when the class loads, whose get delegates to
 * DeviceInfoCollector.loadSingleton on every call.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SingletonValueHandler implements ThrowingSupplier {
    private static SingletonValueHandler INSTANCE = new SingletonValueHandler();

    static SingletonValueHandler getInstance() {
        return INSTANCE;
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() {
        return DeviceInfoCollector.loadSingleton();
    }
}
