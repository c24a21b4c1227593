/*
 * Timer task that hands its data to the listener on each run and then clears it, so later runs
 * receive an empty string.
 */
package com.luojilab.reporter.timer;

import java.util.TimerTask;

/**
 * 循环判断逻辑
 */
public class AppGlobalTimerTask extends TimerTask {

    private AppGlobalTimerListener listener;
    private String action;

    public AppGlobalTimerTask(AppGlobalTimerListener listener, String data){
        this.listener = listener;
        this.action = data;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.action(action);
            action = "";
        }
    }
}
