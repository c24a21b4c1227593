/*
 * Calls the listener once, one minute after start, on a java.util.Timer thread. start replaces the
 * timer only when none is pending or the stored deadline has passed. Repeated calls within that
 * minute therefore keep the first deadline: starting at 0 s and again at 30 s still fires at 60 s.
 * reStart clears the timer first, so it always begins a fresh minute.
 */
package com.luojilab.bschool.ui.live.timer.location;

import java.util.Timer;

/**
 * 切换分支计时器,定时器
 */

public class LocationTimer {
    private int timerMsc;
    private LocationTimerListener listener;

    private Timer timer;

    private LocationTimerTask mTask;

    private long mDeadline;

    public LocationTimer(LocationTimerListener listener) {
        this.listener = listener;
        timerMsc = 5;
    }

    public void setTimerMsc(int timerMsc) {
        this.timerMsc = timerMsc;
    }

    public void start() {
        if (timer == null || mTask == null || System.currentTimeMillis() >= mDeadline) {
            if (timer != null) {
                // Cancelling the expired timer ends its thread before a new timer is created.
                timer.cancel();
            }
            timer = new Timer();
            mTask = new LocationTimerTask(listener);
            int time = 60 * 1000;//1分钟
            mDeadline = System.currentTimeMillis() + time;
            timer.schedule(mTask, time);
        }
    }

    public void stop() {
        if (timer != null && mTask != null) {
            timer.cancel();
            mTask = null;
            timer = null;
        }
    }

    public void reStart() {
        stop();
        start();
    }
}
