/*
 * A callback that FavorTimerTask invokes on the timer's background thread.
 */
package com.luojilab.bschool.ui.live.timer.favor;

/**
 * 动画计时器监听
 */

public interface FavorTimerListener {
    void action();
}
