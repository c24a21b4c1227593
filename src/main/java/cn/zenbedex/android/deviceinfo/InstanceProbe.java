package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * Holds no state, so the one shared instance from getInstance() serves every caller, and each
 * get() queries afresh.
 */
final class InstanceProbe
        implements ThrowingSupplier {

    /**
     * The single instance.
     */
    private static InstanceProbe INSTANCE =
            new InstanceProbe();

    /**
     * Gets the single instance.
     *
     * @return the single component
     */

    static InstanceProbe getInstance() {
        return INSTANCE;
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get() {
        return DeviceInfoCollector
                .queryInstance();
    }

}
