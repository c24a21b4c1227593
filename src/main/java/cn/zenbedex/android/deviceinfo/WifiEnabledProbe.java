package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class WifiEnabledProbe
        implements InvokeHandler {

    /**
     * The Wi-Fi manager.
     */
    private WifiManager wifiManager;

    /**
     * @inheritDoc
     */

    @Override
    public final Object invoke() {
        // Autoboxed to Boolean; a null manager passed to the constructor makes this throw
        // NullPointerException.
        return this.wifiManager.isWifiEnabled();
    }

    /**
     * Creates a new WifiEnabledProbe instance.
     * @param wifiManager the Wi-Fi manager
     */
    WifiEnabledProbe(
            final WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
