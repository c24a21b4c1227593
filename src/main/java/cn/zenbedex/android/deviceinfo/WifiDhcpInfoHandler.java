/*
 * Exposes the wifi manager's DHCP information through InvokeHandler, fetching a fresh result on
 * each invoke call.
 */
package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class WifiDhcpInfoHandler implements InvokeHandler {
   private WifiManager wifiManager;

   @Override
   public final Object invoke() {
      return this.wifiManager.getDhcpInfo();
   }

   WifiDhcpInfoHandler(WifiManager wifiManager) {
      this.wifiManager = wifiManager;
   }
}
