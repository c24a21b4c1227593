package com.luojilab.video.callback;

import com.luojilab.video.core.VideoConst;

/**
 * Receives user actions from the video controller. onDefinitionSelected gets a
 * VideoConst.DefinitionType value (0 or 1) with the URL to switch to. onStopSeek gets the final
 * drag position and the total length from the same progress bar.
 */
public interface IVideoControllerListener {

    /**
     * 视频控制器显示或者隐藏
     */
    void visiableChanged();

    /**
     * 屏幕方向切换
     */
    void onSreenScaleClicked(boolean isScreenPortrait);

    /**
     * 播放或者暂停播放
     */
    void onPlayPauseClicked();

    /**
     * 点击投屏
     */
    void onProjectionScreenClicked();

    /**
     * 收听模式切换
     */
    void onMinibarModelClicked();

    /**
     * 分享
     */
    void onShareClicked();

    /**
     * 外网连接
     */
    void onForwardPlayClicked();

    /**
     * 备用线路
     */
    void onBackupClicked();

    /**
     * 快进快退拖动take时间
     *
     * @param seekToProgress 快进快退拖动到的时间
     * @param maxProgress    视频总时长
     */
    void onStopSeek(int seekToProgress, int maxProgress);

    /**
     * 切换定义
     *
     * @param type @PlayMode 控制播放模式（标清/高清/音频模式）
     * @param url  切换之后的链接
     */
    void onDefinitionSelected(@VideoConst.DefinitionType int type, String url);

    /**
     * 切换速度
     */
    void onSpeedSelected(int speedType);

    /**
     * 取消播放配置切换
     */
    void onFallbackPlayClicked();

    /**
     * 切换视频模式
     */
    void onVideoSelected();

    /**
     * 切换音频模式
     */
    void onAudioSelected();

    /**
     * 发表看法
     */
    void onSendMessageClicked();

    /**
     * 迷你悬浮窗
     */
    void onMiniWindowClicked();
}
