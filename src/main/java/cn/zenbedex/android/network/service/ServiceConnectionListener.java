/*
 * Connection listener for one ConnectedTask. On connection it wraps the binder in a ServiceBinder
 * and submits it to the task's executor, so onBound runs off the thread that delivers connection
 * callbacks. Disconnects are ignored.
 */
package cn.zenbedex.android.network.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ScheduledThreadPoolExecutor;

final class ServiceConnectionListener implements ServiceConnection {
    final ConnectedTask task;

    ServiceConnectionListener(ConnectedTask connectedTask) {
        this.task = connectedTask;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ServiceBinder serviceBinder = new ServiceBinder(this, componentName, iBinder);
        if (this.task.executor == null) {
            // The new pool is stored on the task, so later connections reuse it. Its core size is
            // one thread per available processor, for example 8 on an eight-core device.
            this.task.executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }
        this.task.executor.submit(serviceBinder);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
