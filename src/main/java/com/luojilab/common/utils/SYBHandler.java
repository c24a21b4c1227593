/*
 * Provides a Handler bound to the main looper that forwards each message to a listener, first
 * running the base Handler handling when the flag is set. Exceptions from the listener are caught
 * and printed, so they do not escape the message dispatch. The Activity constructors also register
 * the handler through ForegroundCallbacks.registerHandlersForActivity. The static helpers post
 * runnables to the main thread, and null runnables are ignored.
 */
package com.luojilab.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SYBHandler extends Handler {

    private HandleListener listener;
    /**
     * When true, Handler's own handleMessage runs before the listener.
     */
    boolean isSuperHandleMessage = false;

    public interface HandleListener {
        void handleMessage(Message message);
    }

    public SYBHandler(HandleListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public SYBHandler(Activity activity, HandleListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
        ForegroundCallbacks.registerHandlersForActivity(activity, this);
    }

    public SYBHandler(boolean isSuperHandleMessage, HandleListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
        this.isSuperHandleMessage = isSuperHandleMessage;
    }

    public SYBHandler(Activity activity, boolean isSuperHandleMessage, HandleListener listener) {
        super(Looper.getMainLooper());
        ForegroundCallbacks.registerHandlersForActivity(activity, this);
        this.listener = listener;
        this.isSuperHandleMessage = isSuperHandleMessage;
    }

    @Override
    public void handleMessage(Message msg) {
        if (isSuperHandleMessage) {
            super.handleMessage(msg);
        }
        // Catching here keeps a listener exception from propagating out of the main looper's
        // dispatch.
        try {
            if (listener != null) {
                listener.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clear() {
        // After clear, later messages reach no listener and are dropped.
        this.listener = null;
    }

    /**
     * @param runnable 需要运行的runnable
     */
    public static void exc(Runnable runnable) {
        if (runnable != null) {
            new Handler (Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * @param runnable 需要运行的runnable
     * @param delayed  延时执行
     */
    public static void excDelayed(Runnable runnable, long delayed) {
        if (runnable != null) {
            new Handler (Looper.getMainLooper()).postDelayed(runnable, delayed);
        }
    }

}
