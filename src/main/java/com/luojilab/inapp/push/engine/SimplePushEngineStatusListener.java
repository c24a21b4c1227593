/*
 * Every callback does nothing, so a subclass overrides only the events it handles and ignores the
 * rest.
 */
package com.luojilab.inapp.push.engine;

/**
 * 长连接引擎状态简单实现
 *
 */

public class SimplePushEngineStatusListener implements PushEngineStatusListener {

    @Override
    public void onStarted() {

    }

    @Override
    public void onStartFailed() {

    }

    @Override
    public void onMessageArrived(String msg) {

    }

    @Override
    public void onStopping() {

    }

    @Override
    public void onStopped(boolean forceStop) {

    }

}
