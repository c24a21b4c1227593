package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * Holds no state, so the shared instance is reused; nothing is kept between calls, and errors from
 * the query pass through.
 */
final class SingletonProbe
        implements ThrowingSupplier {

    /**
     * The single instance.
     */
    private static SingletonProbe INSTANCE =
            new SingletonProbe();

    /**
     * Gets the single instance.
     *
     * @return the single component
     */

    static SingletonProbe getInstance() {
        return INSTANCE;
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get()
            throws Throwable {
        return DeviceInfoCollector
                .querySingleton();
    }

}
