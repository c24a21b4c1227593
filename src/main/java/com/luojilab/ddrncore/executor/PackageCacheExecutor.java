/*
 * Supplies one background-priority HandlerThread and a Handler bound to its Looper. Tasks posted
 * to the handler run one at a time on that thread.
 */
package com.luojilab.ddrncore.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.luojilab.ddrncore.utils.RNLogUtil;

/**
 * 包相关任务的后台执行线程
 */

public class PackageCacheExecutor extends HandlerThread {

    private static final String TAG = "PackageCacheExecutor";

    private static HandlerThread sThread;
    private static Handler sHandler;

    private PackageCacheExecutor(String name, int priority) {
        super(name, priority);
    }

    public static synchronized Handler getHandler() {
        // Creates a new thread and handler when none exist or the thread has died. The method is
        // synchronized, so concurrent first calls cannot start two threads. sThread is set
        // whenever sHandler is.
        if (sHandler == null || !sThread.isAlive()) {
            sThread = new PackageCacheExecutor(TAG, Process.THREAD_PRIORITY_BACKGROUND);
            sThread.start();
            // HandlerThread.getLooper waits until the started thread has prepared its Looper.
            sHandler = new Handler(sThread.getLooper());
            RNLogUtil.d("\u521d\u59cb\u5316 PackageCacheExecutor");
        }
        return sHandler;
    }

}
