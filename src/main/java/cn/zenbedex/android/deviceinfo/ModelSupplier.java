package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * Exposes DeviceInfoCollector.collectModel through one shared ThrowingSupplier, so the model
 * lookup runs only when get is invoked.
 */
final class ModelSupplier implements ThrowingSupplier {
    private static ModelSupplier INSTANCE = new ModelSupplier();

    static ModelSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.collectModel();
    }
}
