package cn.zenbedex.android.deviceinfo;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

/**
 * State信息采集器
 */
final class StateProvider
		implements ThrowingSupplier {

	/**
	 * Created eagerly at class load and shared, since get() keeps no state.
	 */
	private static StateProvider INSTANCE = new StateProvider();

	static StateProvider instance() {
		return INSTANCE;
	}

	@Override
	public final Object get() {
		return DeviceInfoCollector.collectState();
	}

}
