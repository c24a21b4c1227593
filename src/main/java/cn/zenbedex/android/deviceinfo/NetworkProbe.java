package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.deviceinfo.collect.Suppliers.ThrowingSupplier;

/**
 * Captures the context and both managers so that network collection happens only in get(). Nothing
 * is checked, so null managers reach the collector.
 */
final class NetworkProbe implements ThrowingSupplier {

    private Context context;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;


    static NetworkProbe create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return new NetworkProbe(context, connectivityManager, wifiManager);
    }

    private NetworkProbe(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectNetwork(context, connectivityManager, wifiManager);
    }
}
