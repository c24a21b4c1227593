package com.luojilab.video.callback;

import com.luojilab.video.core.VideoConst;

/**
 * Player state callbacks for the UI. The pause reasons listed for onPaused are
 * VideoConst.PausedType values. onError takes a VideoConst.ErrorType from -1 to 2 plus the
 * player's raw error code.
 */
public interface IVideoPlayerUIController {

    /**
     * 播放上报
     *
     * @param layoutType 播放器布局
     */
    void onPlay(int layoutType);

    /**
     * 播放暂停
     *
     * @param layoutType 播放器布局
     *                   PAUSED_BY_NO_WIFI_TIP,
     *                   PAUSED_BY_USER
     *                   PAUSED_BY_OTHER_AUDIO,
     */
    void onPaused(int layoutType);

    /**
     * 恢复播放
     */
    void onResumed();

    /**
     * 结束上报
     */
    void onPlayCompletion();

    /**
     * 错误上报
     *
     * @param errorType  错误类型 ERROR_UNKNOW
     *                   ERROR_BY_NET
     *                   ERROR_BY_MEDIA
     *                   ERROR_BY_DATA
     */
    void onError(@VideoConst.ErrorType int errorType, int errorCode);

    /**
     * 播放加载
     */
    void onLoading(int layoutType);

    /**
     * 播放就绪
     */
    void onFirstFrame(int layoutType);

    /**
     * 播放就绪
     */
    void onLoadingSuccess(int layoutType);

    /**
     * 更新进度条进度
     *
     * @param currentProgress 当前进度
     * @param maxProgress     总进度
     */
    void onProgressUpdate(int currentProgress, int maxProgress);

    /**
     * 播放wifi提醒
     */
    void onShowNoWifiTip();

    /**
     * 显示自动播放下一个
     */
    void onShowAutoPlayNextTip();
}
