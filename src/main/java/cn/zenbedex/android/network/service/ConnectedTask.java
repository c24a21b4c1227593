/*
 * Binds to an Android service chosen by a subclass and reports back through the connection
 * callback. start stores the executor, builds the intent and binds with auto-create. When binding
 * is refused or anything throws, the callback fires at once. Otherwise the listener later runs
 * onBound on the executor.
 */
package cn.zenbedex.android.network.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ConnectedTask extends LogCollector {
    private ServiceConnection connection;
    ScheduledThreadPoolExecutor executor;

    public ConnectedTask(Context context, ConnectionCallback connectionCallback) {
        super(context, connectionCallback);
        this.executor = null;
    }

    /**
     * Package-private and final so the binding helpers can end the task. It does nothing when no
     * callback was given.
     */
    final void notifyConnected() {
        if (super.callback != null) {
            super.callback.onConnected(this);
        }
    }

    protected abstract Intent createIntent();

    protected abstract void onBound(IBinder iBinder);

    @Override
    public final void start(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        // Set before binding because the listener reads it when the service connects. If it is
        // null, the listener makes its own pool.
        this.executor = scheduledThreadPoolExecutor;
        try {
            Intent intent = createIntent();
            this.connection = new ServiceConnectionListener(this);
            String packageBefore = intent.getPackage();
            boolean bound = super.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
            String packageAfter = intent.getPackage();
            // report when binding changed the intent's target package
            if (packageBefore != null && !packageBefore.equals(packageAfter)) {
                HelperJNI.₵₲₲₵₲₵¢(51, new Object[]{packageAfter});
            }
            // A false result means no connection callback will come, so the caller is notified
            // here instead of waiting.
            if (!bound) {
                notifyConnected();
            }
        } catch (Throwable th) {
            // Failures from createIntent or bindService also end the task through the callback.
            notifyConnected();
        }
    }
}
