/*
 * Exposes DeviceInfoCollector.collectSingletonValue through one instance built at class load;
 * getInstance() hands it out typed only as ThrowingSupplier.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SingletonProvider implements ThrowingSupplier {
    private static SingletonProvider INSTANCE = new SingletonProvider();

    static ThrowingSupplier getInstance(){
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectSingletonValue();
    }
}
