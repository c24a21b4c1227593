/*
 * Shows long toasts on the main thread; show may be called from any thread because it posts the
 * work to a main-looper Handler.
 */
package com.luojilab.netsupport.netcore.utils;

import android.os.Handler;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.netcore.init.NetCoreInitializer;

public class NetCoreToast {
    private static
    Handler sHandler;

    static {
        // Runs when the class is first loaded, so the app context must be set before the first use
        // or this throws.
        sHandler = new Handler(NetCoreInitializer.getInstance().getAppContext().getMainLooper());
    }

    public static void show(final String msg) {
        Preconditions.checkNotNull(msg);
        // Toast must be created on a thread with a Looper, so the work is posted to the main
        // thread.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NetCoreInitializer.getInstance().getAppContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
