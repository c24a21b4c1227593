package cn.zenbedex.android.deviceinfo;

import android.net.ConnectivityManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

final class NetworkInfoHandler implements InvokeHandler {

	private ConnectivityManager manager;

	NetworkInfoHandler(ConnectivityManager manager) {
		this.manager = manager;
	}

	@Override
	public final Object invoke() {
		return manager.getActiveNetworkInfo();
	}
}
