/*
 * Carries a playback position and a duration as longs, both fixed at construction; nothing checks
 * that the position stays within the duration.
 */
package com.luojilab.common.event;

/**
 * 说明：控制迷你条进度变化
 */
public class MiniBarProgressUpdateEvent {

    private long currentPosition;
    private long duration;

    public MiniBarProgressUpdateEvent(long currentPosition, long duration) {
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }

}
