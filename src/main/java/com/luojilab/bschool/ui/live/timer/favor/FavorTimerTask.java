/*
 * Wraps a listener as a TimerTask. run calls the listener's action, and does nothing when the
 * listener is null.
 */
package com.luojilab.bschool.ui.live.timer.favor;

import java.util.TimerTask;

/**
 * 点赞动画,计时器任务
 */
public class FavorTimerTask extends TimerTask {
    private FavorTimerListener listener;

    public FavorTimerTask(FavorTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.action();
        }
    }
}
