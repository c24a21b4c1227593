package cn.zenbedex.android.deviceinfo;

import android.content.Context;

import cn.zenbedex.android.internal.loader.callback.ThrowingSupplier;

final class ContextHandler implements ThrowingSupplier {

	private Context context;

	private ContextHandler(Context context) {
		this.context = context;
	}

	/**
	 * This is the only way to build one. The context is held and passed to every collectContext
	 * call.
	 */
	public static ContextHandler create(Context context) {
		return new ContextHandler(context);
	}

	@Override
	public final Object get() throws Throwable {
		return DeviceInfoCollector.collectContext(context);
	}
}
