/*
 * Adapts DeviceInfoCollector.collectCachedValue to the ThrowingSupplier interface through one
 * instance built at class load; each get() delegates afresh, with no caching in this class.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class CachedProvider implements ThrowingSupplier {
    private static CachedProvider INSTANCE = new CachedProvider();

    static CachedProvider getInstance(){
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectCachedValue();
    }
}
