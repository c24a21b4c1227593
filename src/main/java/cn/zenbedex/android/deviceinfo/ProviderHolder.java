package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ProviderHolder implements ThrowingSupplier {

	/**
	 * One instance, created at class load, is shared; get() keeps no state.
	 */
	private static ProviderHolder INSTANCE = new ProviderHolder();

	static ProviderHolder instance() {
		return INSTANCE;
	}

	@Override
	public final Object get() {
		return DeviceInfoCollector.collectProviders();
	}

}
