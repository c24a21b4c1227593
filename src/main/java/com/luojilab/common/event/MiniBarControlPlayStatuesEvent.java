/*
 * Carries one play-or-pause flag for the mini bar video; getShowStatues returns that same flag,
 * true meaning play.
 */
package com.luojilab.common.event;

/**
 * 说明：控制迷你条视频播放暂停
 */
public class MiniBarControlPlayStatuesEvent {
    private boolean isPlay;

    public MiniBarControlPlayStatuesEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean getShowStatues() {
        return isPlay;
    }
}
