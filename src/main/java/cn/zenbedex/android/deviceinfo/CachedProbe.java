package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * One shared instance that stores no result itself, so every get() calls queryCached() again.
 */
final class CachedProbe
        implements ThrowingSupplier {

    /**
     * The single instance.
     */
    private static CachedProbe INSTANCE =
            new CachedProbe();

    /**
     * Gets the single instance.
     *
     * @return the single component
     */

    static CachedProbe getInstance() {
        return INSTANCE;
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get() {
        return DeviceInfoCollector
                .queryCached();
    }

}
