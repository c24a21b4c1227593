package com.luojilab.reporter.timer;

/**
 * Called on each tick of AppGlobalTimer with the reason the timer was started (empty after the
 * first tick).
 */
public interface AppGlobalTimerListener {

    void action(String reason);
}
