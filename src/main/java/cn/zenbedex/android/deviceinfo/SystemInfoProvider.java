/*
 * A stateless singleton supplier that returns DeviceInfoCollector.getSystemInfo() and declares no
 * checked exceptions; its shared instance is built once, at class initialization.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SystemInfoProvider implements ThrowingSupplier {
    private static SystemInfoProvider instance = new SystemInfoProvider();

    static SystemInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getSystemInfo();
    }
}
