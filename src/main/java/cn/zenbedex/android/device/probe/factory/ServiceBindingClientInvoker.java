package cn.zenbedex.android.device.probe.factory;

import cn.zenbedex.android.shell.inter.InvokeHandler;
import cn.zenbedex.android.device.probe.ServiceBindingClient;

final class ServiceBindingClientInvoker implements InvokeHandler {

    private Class cls;

    ServiceBindingClientInvoker(Class cls) {
        this.cls = cls;
    }

    @Override
    public final Object invoke() {
        // Builds a new ServiceBindingClient on every call for the stored class; nothing is cached.
        return new ServiceBindingClient(cls);
    }
}
