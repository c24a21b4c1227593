/*
 * Carries a bound service's binder from the connection callback onto the executor and hands it to
 * the task's onBound. If onBound throws, the task notifies its callback so the caller is not left
 * waiting.
 */
package cn.zenbedex.android.network.service;

import android.content.ComponentName;
import android.os.IBinder;

final class ServiceBinder implements Runnable {
    private IBinder binder;
    private ComponentName name;
    private ServiceConnectionListener listener;

    ServiceBinder(ServiceConnectionListener serviceConnectionListener, ComponentName componentName, IBinder iBinder) {
        this.listener = serviceConnectionListener;
        this.name = componentName;
        this.binder = iBinder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.listener.task.onBound(this.binder);
        } catch (Throwable th) {
            if (this.listener.task.callback != null) {
                this.listener.task.notifyConnected();
            }
        }
    }
}
