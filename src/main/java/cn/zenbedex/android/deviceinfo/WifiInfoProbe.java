package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Returns the current Wi-Fi connection info from the wrapped manager on each invoke.
 */
final class WifiInfoProbe implements InvokeHandler {
    private WifiManager wifiManager;

    WifiInfoProbe(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object invoke() {
        return wifiManager.getConnectionInfo();
    }
}
