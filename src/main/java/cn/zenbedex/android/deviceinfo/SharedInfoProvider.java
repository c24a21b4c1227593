/*
 * A stateless singleton supplier for getSharedInfo(), and unlike most providers here its get()
 * declares Throwable, so callers must handle any failure it passes on.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SharedInfoProvider implements ThrowingSupplier {
    private static SharedInfoProvider instance = new SharedInfoProvider();

    static SharedInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.getSharedInfo();
    }
}
