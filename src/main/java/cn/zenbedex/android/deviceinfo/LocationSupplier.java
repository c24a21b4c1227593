package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Defers location collection until get() runs. Any exception from the collector reaches the caller
 * of get() unchanged.
 */
final class LocationSupplier implements ThrowingSupplier {

    private Context context;
    private final LocationManager locationManager;

    private LocationSupplier(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public static LocationSupplier create(Context context, LocationManager locationManager) {
        return new LocationSupplier(context, locationManager);
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.collectLocation(context, locationManager);
    }
}
