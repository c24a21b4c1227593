package cn.zenbedex.android.sensor.core.factory;

import cn.zenbedex.android.sensor.core.SensorProbe;
import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Each invoke builds a new SensorProbe for the target class.
 */
final class ClassInstanceHandler implements InvokeHandler {
	private Class mTarget;

	ClassInstanceHandler(Class cls) {
		mTarget = cls;
	}

	@Override
	public final Object invoke() {
		return new SensorProbe(mTarget);
	}
}
