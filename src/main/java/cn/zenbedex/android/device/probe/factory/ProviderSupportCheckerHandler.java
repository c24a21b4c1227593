package cn.zenbedex.android.device.probe.factory;

import cn.zenbedex.android.shell.inter.InvokeHandler;
import cn.zenbedex.android.device.probe.ProviderSupportChecker;

final class ProviderSupportCheckerHandler implements InvokeHandler {

    private Class cls;

    ProviderSupportCheckerHandler(Class cls) {
        this.cls = cls;
    }

    @Override
    public final Object invoke() {
        // Builds a new ProviderSupportChecker on every call for the stored class; nothing is
        // cached.
        return new ProviderSupportChecker(cls);
    }
}
