/*
 * A stateless singleton supplier for DeviceInfoCollector.getSecureInfo(), where the instance is
 * built eagerly and getInstance() returns it to every caller.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class SecureInfoProvider implements ThrowingSupplier {
    private static SecureInfoProvider instance = new SecureInfoProvider();

    static SecureInfoProvider getInstance() {
        return instance;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getSecureInfo();
    }
}
