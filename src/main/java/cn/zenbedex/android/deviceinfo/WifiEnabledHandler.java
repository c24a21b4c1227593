package cn.zenbedex.android.deviceinfo;

import android.net.wifi.WifiManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class WifiEnabledHandler implements InvokeHandler {

	private WifiManager manager;

	WifiEnabledHandler(WifiManager manager) {
		this.manager = manager;
	}

	@Override
	public final Object invoke() {
		return manager.isWifiEnabled();
	}

}
