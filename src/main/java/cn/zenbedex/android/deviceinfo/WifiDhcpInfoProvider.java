/*
 * A handler whose invoke() returns the WifiManager's current DhcpInfo, so DHCP details can be read
 * through the InvokeHandler interface.
 */
package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class WifiDhcpInfoProvider implements InvokeHandler {

    /**
     * This field is set only by the constructor, so a null manager makes every invoke() throw
     * NullPointerException.
     */
    private WifiManager wifiManager;

    @Override
    public final Object invoke() {
        return wifiManager.getDhcpInfo();
    }

    WifiDhcpInfoProvider(WifiManager manager) {
        wifiManager = manager;
    }
}
