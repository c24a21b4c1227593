/*
 * A stateless supplier for getThrowingInfo() where create() makes a new instance per call, and
 * get() declares Throwable so failures from the collector propagate to the caller.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ThrowingInfoProvider implements ThrowingSupplier {

    private ThrowingInfoProvider() {
    }

    public static ThrowingInfoProvider create() {
        return new ThrowingInfoProvider();
    }

    @Override
    public final Object get() throws Throwable {
        return DeviceInfoCollector.getThrowingInfo();
    }
}
