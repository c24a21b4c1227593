/*
 * A callback run by LocationTimerTask when the one-minute wait ends.
 */
package com.luojilab.bschool.ui.live.timer.location;

/**
 * 切换分支计时器,定时器任务监听
 */

public interface LocationTimerListener {
    void action();
}
