/*
 * Starts one background-priority HandlerThread on the first getHandler call and returns a Handler
 * on its Looper, so posted point work runs off the caller's thread in posting order.
 */
package com.luojilab.netsupport.autopoint;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class PointerExecutor extends HandlerThread {
    private static final String TAG = "PointerExecutor";
    private static Handler sHandler = null;


    private PointerExecutor(String name, int priority) {
        super(name, priority);
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new PointerExecutor("PointerExecutor", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

}
