/*
 * Lazily starts one background-priority HandlerThread and exposes a Handler bound to its Looper,
 * so delayed tasks from any caller run one at a time on that thread. A new thread and handler
 * replace the old ones once the thread is no longer alive.
 */
package com.luojilab.inapp.push.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * 同步操作工作距<br>
 * 单例的Handler封装，用于执行延时任务队列
 */
public class SyncTaskExecutor extends HandlerThread {

    private static final String TAG = "SyncTaskExecutor";

    private static volatile SyncTaskExecutor sExecutor;

    private Handler mHandler;

    /**
     * 此Handler的创建并不是为了UI线程的消息需要，所以此处的priority建议使用background级别，即最小级别
     *
     * @param name     线程名称
     * @param priority 线程优先级
     */
    private SyncTaskExecutor(String name, int priority) {
        super(name, priority);
    }

    /**
     * 获取SyncTaskExecutor Handler<br>
     *
     * @return {@link Handler}
     */
    public static Handler getHandler() {

        if (sExecutor == null || !sExecutor.isAlive()) {
            synchronized (SyncTaskExecutor.class) {
                // Checked again under the lock so that concurrent first callers start only one
                // thread; isAlive also covers a thread that has quit.
                if (sExecutor == null || !sExecutor.isAlive()) {
                    SyncTaskExecutor executor = new SyncTaskExecutor(TAG, Process.THREAD_PRIORITY_BACKGROUND);
                    executor.start();
                    // getLooper waits until the started thread has prepared its Looper. The
                    // handler is attached before the volatile write publishes sExecutor, so no
                    // reader gets a null handler.
                    executor.attachHandler(new Handler(executor.getLooper()));
                    sExecutor = executor;
                }
            }
        }

        return sExecutor.mHandler;
    }

    private void attachHandler(Handler handler) {
        mHandler = handler;
    }
}
