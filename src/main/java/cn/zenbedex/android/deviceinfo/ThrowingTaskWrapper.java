package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;
import cn.zenbedex.android.network.CallSource;

/**
 * Defers DeviceInfoCollector.runSafely for the captured call source until get() is called.
 */
final class ThrowingTaskWrapper implements ThrowingSupplier {
    private CallSource callSource;

    private ThrowingTaskWrapper(CallSource callSource) {
        this.callSource = callSource;
    }

    public static ThrowingTaskWrapper of(CallSource callSource) {
        return new ThrowingTaskWrapper(callSource);
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.runSafely(callSource);
    }
}
