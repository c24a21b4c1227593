/*
 * Carries the position of the next guide step as an int, fixed at construction and never
 * range-checked.
 */
package com.luojilab.common.event;

/**
 * 说明：引导显示，下一步开关回调
 */
public class MaskGuideEvent {

    private int nextPosition;

    public MaskGuideEvent(int nextPosition) {
        this.nextPosition = nextPosition;
    }

    public int getNextPosition() {
        return nextPosition;
    }
}
