package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Defers wifi collection to get(). The context and manager are final, fixed at creation, and
 * passed on as given.
 */
final class WifiProbe implements ThrowingSupplier {

    private final Context context;
    private final WifiManager wifiManager;

    static WifiProbe create(Context context, WifiManager wifiManager) {
        return new WifiProbe(context, wifiManager);
    }

    private WifiProbe(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectWifi(context, wifiManager);
    }

}
