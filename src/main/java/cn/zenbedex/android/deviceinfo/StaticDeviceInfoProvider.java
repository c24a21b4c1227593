/*
 * A stateless singleton supplier whose get() returns DeviceInfoCollector.getStaticDeviceInfo(),
 * with the instance created at class initialization and reused by every getInstance() call.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class StaticDeviceInfoProvider implements ThrowingSupplier {

    private static StaticDeviceInfoProvider instance = new StaticDeviceInfoProvider();

    static StaticDeviceInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getStaticDeviceInfo();
    }
}
