/*
 * A stateless singleton supplier for getStaticInfo(), whose get() declares Throwable, so any
 * exception from the collector reaches the caller without being wrapped here.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class StaticInfoProvider implements ThrowingSupplier {
    private static StaticInfoProvider instance = new StaticInfoProvider();

    static StaticInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.getStaticInfo();
    }
}
