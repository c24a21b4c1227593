package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Reports whether Wi-Fi is enabled, as a boxed Boolean, on each invoke.
 */
final class WifiEnabledProbe2 implements InvokeHandler {
    private WifiManager wifiManager;

    WifiEnabledProbe2(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object invoke() {
        return wifiManager.isWifiEnabled();
    }
}
