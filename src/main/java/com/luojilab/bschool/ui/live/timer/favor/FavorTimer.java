/*
 * Runs the listener once, five seconds after start, on a java.util.Timer thread, and then discards
 * that timer. start does nothing while a run is pending. stop cancels the pending run, and reStart
 * begins a fresh five-second wait.
 */
package com.luojilab.bschool.ui.live.timer.favor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 点赞动画,计时器定时器
 */
public class FavorTimer {
    private int timerMsc;
    private FavorTimerListener listener;
    private Timer timer;
    private FavorTimerTask mTask;

    public FavorTimer(FavorTimerListener listener) {
        this.listener = listener;
        timerMsc = 5;
    }

    public void setTimerMsc(int timerMsc) {
        this.timerMsc = timerMsc;
    }

    public synchronized void start() {
        if (timer == null || mTask == null) {
            timer = new Timer();
            mTask = new FavorTimerTask(listener);
            int time = 5 * 1000;
            final Timer firing = timer;
            final FavorTimerTask task = mTask;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                    finish(firing);
                }
            }, time);
        }
    }

    private synchronized void finish(Timer firing) {
        // The fields are cleared only if they still hold the timer that fired, so a stop and start
        // that race the firing leave the new timer in place.
        if (timer == firing) {
            timer.cancel();
            mTask = null;
            timer = null;
        }
    }

    public synchronized void stop() {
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
