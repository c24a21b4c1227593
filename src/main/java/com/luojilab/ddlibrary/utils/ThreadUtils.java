package com.luojilab.ddlibrary.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared executors: disk work in the background, results back on the main thread, and
 * delayed tasks.
 */
public class ThreadUtils {

    private static volatile ThreadUtils sInstance;

    private final ExecutorService mDiskIO;
    private final Executor mMainThread;
    private final ScheduledExecutorService mScheduled;

    private ThreadUtils() {
        mDiskIO = Executors.newFixedThreadPool(3, named("dd-disk-io"));
        mScheduled = Executors.newScheduledThreadPool(2, named("dd-scheduled"));
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mMainThread = mainHandler::post;
    }

    public static ThreadUtils getInstance() {
        if (sInstance == null) {
            synchronized (ThreadUtils.class) {
                if (sInstance == null) {
                    sInstance = new ThreadUtils();
                }
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return mDiskIO;
    }

    /** Runs each task on the main thread (posted, also when called from it). */
    public Executor mainThread() {
        return mMainThread;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return mScheduled;
    }

    private static ThreadFactory named(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }
}
