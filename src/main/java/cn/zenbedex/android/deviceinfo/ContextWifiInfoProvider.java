/*
 * Bundles a Context and a WifiManager so that a later get() can hand both to DeviceInfoCollector's
 * Wi-Fi lookup without the caller keeping them.
 */
package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextWifiInfoProvider implements ThrowingSupplier {
    /**
     * Both fields are final, so an instance always queries the same manager and Context it was
     * created with.
     */
    private final WifiManager wifiManager;
    private final Context context;

    private ContextWifiInfoProvider(Context context, WifiManager manager) {
        this.wifiManager = manager;
        this.context = context;
    }

    public static ContextWifiInfoProvider create(Context context, WifiManager manager) {
        return new ContextWifiInfoProvider(context, manager);
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.getWifiInfo(context, wifiManager);
    }
}
