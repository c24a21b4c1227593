/*
 * Adapts a WifiManager to the InvokeHandler interface, so that each invoke call returns the
 * manager's connection info, read again instead of cached.
 */
package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class WifiInfoHandler implements InvokeHandler {
    private android.net.wifi.WifiManager wifiManager;

    @Override // cn.zenbedex.android.shell.inter.InvokeHandler
    public final Object invoke() {
        return this.wifiManager.getConnectionInfo();
    }

    /**
     * A null manager is accepted here but makes invoke throw a NullPointerException.
     */
    WifiInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
