package com.luojilab.video.callback;

/**
 * 默认播放器 UI 控制器简单实现
 */
public class SimpleVideoPlayerUIController implements IVideoPlayerUIController {
    /**
     * Every state callback is empty, so this controller changes no UI. Subclasses override only
     * the states they need.
     */
    @Override
    public void onPlay(int layoutType) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onPaused(int layoutType) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onResumed() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onPlayCompletion() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onError(int errorType, int errorCode) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onLoading(int layoutType) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onFirstFrame(int layoutType) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onLoadingSuccess(int layoutType) {
        // demo 暂不实现任何逻辑
    }

    /**
     * position and duration receive the interface's currentProgress and maxProgress.
     */
    @Override
    public void onProgressUpdate(int position, int duration) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onShowNoWifiTip() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onShowAutoPlayNextTip() {

    }
}
