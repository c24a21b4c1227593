/*
 * Mutable status shared by the player controller widgets: definition, speed, status, play mode,
 * progress, first-frame flag and error. Fields start at standard definition, 1.0x speed,
 * STATUS_DEFAULT and on-demand video. The predicates derive their answers from playType or status
 * alone.
 */
package com.luojilab.video.entity;

import static com.luojilab.video.core.VideoConst.*;

/**
 * 视频播放器控制台控件组-状态管理
 */
public class VideoControllerStatusEntity {
    /**
     * 当前播放模式
     */
    @DefinitionType
    public int definitionType = DEFINITION_STANDARD;
    /**
     * 当前播放速度
     */
    @SpeedType
    public int speedType = SPEED_1_0;
    /**
     * 当前播放状态
     */
    @Status
    public int status = STATUS_DEFAULT;
    /**
     * 当前播放类型
     */
    @PlayType
    public int playType = MODE_VIDEO;
    /**
     * 当前时间进度
     */
    public int currentProgress;
    /**
     * 最大时间进度
     */
    public int maxProgress;
    /**
     * 首帧是否显示
     */
    public boolean isFirstFrameShown;
    /**
     * 错误类型
     */
    @ErrorType
    public int errorType;
    /**
     * 错误码
     */
    public int errorCode;

    /**
     * For the four defined modes, exactly one of isAudio and isVideo is true, while isLiving cuts
     * across both.
     */
    public boolean isAudio() {
        return playType == MODE_LIVE_AUDIO || playType == MODE_AUDIO;
    }

    public boolean isVideo() {
        return playType == MODE_LIVE_VIDEO || playType == MODE_VIDEO;
    }

    public boolean isLiving() {
        return playType == MODE_LIVE_AUDIO || playType == MODE_LIVE_VIDEO;
    }


    /**
     * Each status check is a single equality test, so at most one of them is true at a time.
     */
    public boolean isPlaying() {
        return status == STATUS_PLAYING;
    }

    public boolean isPaused() {
        return status == STATUS_PAUSED;
    }

    public boolean isPrePlay() {
        return status == STATUS_PRE;
    }

    public boolean isDefault() {
        return status == STATUS_DEFAULT;
    }

    public boolean isCompletion() {
        return status == STATUS_COMPLETION;
    }

    public boolean isError() {
        return status == STATUS_ERROR;
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }
}
