/*
 * Carries one int progress value for the mini bar, set once and never range-checked.
 */
package com.luojilab.common.event;

/**
 * 说明：控制迷你条进度
 */
public class MiniBarProgressEvent {

    private int progress;

    public MiniBarProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
