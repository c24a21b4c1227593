/*
 * Exposes DeviceInfoCollector.collectOrThrow as a ThrowingSupplier; unlike the other suppliers
 * here, get declares Throwable, so any failure from that collection reaches the caller without
 * being wrapped.
 */
package cn.zenbedex.android.deviceinfo;

final class ThrowingValueHandler implements cn.zenbedex.android.internal.loader.callback.ThrowingSupplier {

    public static ThrowingValueHandler create() {
        return new ThrowingValueHandler();
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() throws Throwable {
        return DeviceInfoCollector.collectOrThrow();
    }

    private ThrowingValueHandler() {
    }
}
