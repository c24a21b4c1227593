package cn.zenbedex.android.sensor.core.factory;

import cn.zenbedex.android.device.probe.PackageProbe;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Each invoke builds a new PackageProbe for the target class.
 */
final class DefaultProbeHandler implements InvokeHandler {
	private Class mTarget;

	DefaultProbeHandler(Class cls) {
		mTarget = cls;
	}

	@Override
	public final Object invoke() {
		return new PackageProbe(mTarget);
	}
}
