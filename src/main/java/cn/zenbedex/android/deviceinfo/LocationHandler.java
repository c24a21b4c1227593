/*
 * Pairs a Context with a LocationManager and passes both to DeviceInfoCollector.collectLocation
 * when get is called, so location collection can be handed around as a ThrowingSupplier and run
 * later.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class LocationHandler implements ThrowingSupplier {
    private final Context context;
    /**
     * Given by the caller, not looked up here, so the caller chooses which manager is queried.
     */
    private final LocationManager manager;

    static LocationHandler create(Context context, LocationManager locationManager) {
        return new LocationHandler(context, locationManager);
    }

    private LocationHandler(Context context, LocationManager locationManager) {
        this.context = context;
        this.manager = locationManager;
    }

    @Override // cn.zenbedex.android.internal.loader.callback.ThrowingSupplier
    public final Object get() {
        return DeviceInfoCollector.collectLocation(this.context, this.manager);
    }
}
