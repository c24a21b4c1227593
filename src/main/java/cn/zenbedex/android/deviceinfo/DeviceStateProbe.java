/*
 * Bundles a Context with Wi-Fi, connectivity and telephony managers. On each get(), it passes all
 * four, in that order, to DeviceInfoCollector.queryDeviceState and returns the result. Nothing is
 * queried at creation; the work runs only when the supplier is called. Because every field is
 * final, one instance always queries the same four objects.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class DeviceStateProbe
        implements ThrowingSupplier {

    /**
     * The context.
     */
    private final Context context;

    /**
     * The Wi-Fi manager.
     */
    private final WifiManager wifiManager;

    /**
     * The connectivity manager.
     */
    private final ConnectivityManager connectivityManager;

    /**
     * The telephony manager.
     */
    private final TelephonyManager telephonyManager;

    /**
     * Creates a new DeviceStateProbe instance.
     *
     * @param context             the context
     * @param wifiManager         the wifi manager
     * @param connectivityManager the connectivity manager
     * @param telephonyManager    the telephony manager
     */
    private DeviceStateProbe(final Context context,
                             final WifiManager wifiManager,
                             final ConnectivityManager connectivityManager,
                             final TelephonyManager telephonyManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    /**
     * Only way to build an instance, since the constructor is private. Arguments are stored as
     * given with no null checks, so a null manager reaches the collector unchanged.
     */
    static DeviceStateProbe create(
            final Context context, final WifiManager wifiManager,
            final ConnectivityManager connectivityManager, final TelephonyManager telephonyManager) {
        return new DeviceStateProbe(context, wifiManager, connectivityManager, telephonyManager);
    }

    /**
     * @inheritDoc
     */

    @Override
    public final Object get() {
        // The order context, Wi-Fi, connectivity, telephony follows the collector's parameter
        // list. Swapping arguments of different types would not compile.
        return DeviceInfoCollector
                .queryDeviceState(this.context,
                        this.wifiManager, this.connectivityManager,
                        this.telephonyManager);
    }

}
