package cn.zenbedex.android.device.probe.factory;

import cn.zenbedex.android.shell.inter.InvokeHandler;
import cn.zenbedex.android.device.probe.SensorInfoProbe;

final class SensorInfoProbeInvoker implements InvokeHandler {

    private Class cls;

    SensorInfoProbeInvoker(Class cls) {
        this.cls = cls;
    }

    @Override
    public final Object invoke() {
        // Builds a new SensorInfoProbe on every call for the stored class; nothing is cached.
        return new SensorInfoProbe(cls);
    }
}
