package cn.zenbedex.android.network;

import cn.zenbedex.android.network.service.ConnectionCallback;
import cn.zenbedex.android.network.base.DeviceInfo;

final class ConfigObserver implements ConnectionCallback {
	private BinderServiceProxy binderProxy;

	ConfigObserver(BinderServiceProxy proxy) {
		this.binderProxy = proxy;
	}

	@Override
	public final void onDeviceInfo(DeviceInfo deviceInfo) {
		// sendInfo is static, so the stored proxy is passed in explicitly on each call.
		BinderServiceProxy.sendInfo(binderProxy, deviceInfo);
	}
}
