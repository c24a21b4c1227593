package cn.zenbedex.android.device.probe.factory;

import cn.zenbedex.android.shell.inter.InvokeHandler;
import cn.zenbedex.android.device.probe.RemoteBinder;

final class RemoteBinderInvoker implements InvokeHandler {

    private Class cls;

    RemoteBinderInvoker(Class cls) {
        this.cls = cls;
    }

    @Override
    public final Object invoke() {
        // Builds a new RemoteBinder on every call for the stored class; nothing is cached.
        return new RemoteBinder(cls);
    }
}
