/*
 * Exposes DeviceInfoCollector.collectSharedValue as a ThrowingSupplier through one instance built
 * at class load and returned by every getInstance() call.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SharedProvider implements ThrowingSupplier {
    private static SharedProvider INSTANCE = new SharedProvider();

    static SharedProvider getInstance(){
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectSharedValue();
    }
}
