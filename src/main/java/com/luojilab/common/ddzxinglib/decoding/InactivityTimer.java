package com.luojilab.common.ddzxinglib.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanning screen after five minutes without a scan, so a forgotten scanner does not keep
 * the camera running. Each {@link #onActivity()} starts the wait again.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService inactivityTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "InactivityTimer");
        thread.setDaemon(true);
        return thread;
    });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        cancel();
        if (!inactivityTimer.isShutdown()) {
            inactivityFuture = inactivityTimer.schedule(() -> activity.runOnUiThread(activity::finish),
                    INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        cancel();
        inactivityTimer.shutdown();
    }
}
