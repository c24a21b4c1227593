/*
 * Runs a listener over and over on a java.util.Timer and passes the given data on the first tick.
 * start does nothing while a timer is running, and reStart replaces it.
 */
package com.luojilab.reporter.timer;

import java.util.Timer;

public class AppGlobalTimer {

    private int timerMsc;

    private AppGlobalTimerTask mTask ;
    private AppGlobalTimerListener listener ;
    private Timer timer ;

    public AppGlobalTimer(AppGlobalTimerListener listener) {
        this.listener = listener;
        // Period in seconds; the default 120 gives an interval of 120000 ms.
        timerMsc = 120;
    }

    public void setTimerMsc(int timerMsc) {
        this.timerMsc = timerMsc;
    }

    public void start(String data) {
        if (timer == null || mTask == null) {
            timer = new Timer();
            mTask = new AppGlobalTimerTask(listener, data);
            // The first run is immediate because the delay is 0. A period set after start only
            // takes effect on the next start.
            timer.schedule(mTask, 0, timerMsc * 1000);
        }
    }

    public void stop() {
        if (timer != null && mTask != null) {
            timer.cancel();
            mTask = null;
            timer = null;
        }
    }

    public void reStart(String data) {
        stop();
        start(data);
    }

}
