/*
 * Shares one stateless ThrowingSupplier whose get forwards to
 * DeviceInfoCollector.collectSystemInfo, putting off that collection until a caller asks for it.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SystemInfoSupplier implements ThrowingSupplier {
    private static SystemInfoSupplier INSTANCE = new SystemInfoSupplier();

    static SystemInfoSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectSystemInfo();
    }
}
