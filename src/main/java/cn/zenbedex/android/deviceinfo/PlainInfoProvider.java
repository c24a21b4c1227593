/*
 * A stateless supplier that calls DeviceInfoCollector.getPlainInfo() on each get(), and create()
 * returns a new but identical instance every time.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class PlainInfoProvider implements ThrowingSupplier {

    private PlainInfoProvider() {
    }

    static PlainInfoProvider create() {
        return new PlainInfoProvider();
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getPlainInfo();
    }
}
