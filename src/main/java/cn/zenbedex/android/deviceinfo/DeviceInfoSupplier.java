package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class DeviceInfoSupplier implements ThrowingSupplier {

	/**
	 * Created once at class load; get() keeps no state, so every caller shares it.
	 */
	private static DeviceInfoSupplier INSTANCE = new DeviceInfoSupplier();

	static DeviceInfoSupplier instance() {
		return INSTANCE;
	}

	@Override
	public final Object get() {
		return DeviceInfoCollector.collectDeviceInfo();
	}

}
