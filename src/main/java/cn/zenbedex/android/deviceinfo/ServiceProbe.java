package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Service probing runs lazily in get(), which may throw, unlike ProviderProbe.get().
 */
final class ServiceProbe implements ThrowingSupplier {

    private Context context;

    public static ServiceProbe create(Context context) {
        return new ServiceProbe(context);
    }

    private ServiceProbe(Context context) {
        this.context = context;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.probeServices(context);
    }

}
