/*
 * A TimerTask that LocationTimer schedules. When it fires, it calls the listener's action, or does
 * nothing if the listener is null.
 */
package com.luojilab.bschool.ui.live.timer.location;

import java.util.TimerTask;

/**
 * 切换分支计时器,定时器任务
 */

public class LocationTimerTask extends TimerTask {
    private LocationTimerListener listener;

    public LocationTimerTask(LocationTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.action();
        }
    }
}
