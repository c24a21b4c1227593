package cn.zenbedex.android.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * WifiState信息采集
 */
final class WifiStateProvider
		implements ThrowingSupplier {

	private final Context context;
	private final WifiManager wifiManager;

	private WifiStateProvider(Context context, WifiManager wifiManager) {
		this.context = context;
		this.wifiManager = wifiManager;
	}

	/**
	 * This is the only way to build one. Both arguments are kept as given and used on every get().
	 */
	static WifiStateProvider create(Context context, WifiManager wifiManager) {
		return new WifiStateProvider(context, wifiManager);
	}

	@Override
	public final Object get() throws Throwable {
		return DeviceInfoCollector.collectWifi(context, wifiManager);
	}

}
