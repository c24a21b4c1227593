/*
 * Exposes DeviceInfoCollector.collectNoArgValue as a ThrowingSupplier; create() returns a new
 * stateless instance on each call.
 */
package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class NoArgProvider implements ThrowingSupplier{
    private NoArgProvider(){}

    static NoArgProvider create(){
        return new NoArgProvider();
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectNoArgValue();
    }
}
