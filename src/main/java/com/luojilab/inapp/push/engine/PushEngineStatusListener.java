/*
 * Callbacks the engine uses to report start, start failure, message arrival, stopping and stopped.
 */
package com.luojilab.inapp.push.engine;

/**
 * 长连接引擎状态
 */
public interface PushEngineStatusListener {
    void onStarted();

    void onStartFailed();

    void onMessageArrived(String msg);

    void onStopping();

    void onStopped(boolean forceStop);
}
