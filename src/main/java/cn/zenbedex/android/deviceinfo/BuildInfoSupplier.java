/*
 * Wraps DeviceInfoCollector.collectBuildInfo in one shared ThrowingSupplier, so callers can put
 * off the build-info collection and let any exception it throws pass up through get.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class BuildInfoSupplier implements ThrowingSupplier {
    private static BuildInfoSupplier INSTANCE = new BuildInfoSupplier();

    static BuildInfoSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.collectBuildInfo();
    }
}
