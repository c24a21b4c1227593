package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * Runs DeviceInfoCollector.collectBuildInfo again on every get() call.
 */
final class ProbeTaskFactory implements ThrowingSupplier {
    private ProbeTaskFactory() {
    }

    public static ProbeTaskFactory create() {
        return new ProbeTaskFactory();
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectBuildInfo();
    }
}
