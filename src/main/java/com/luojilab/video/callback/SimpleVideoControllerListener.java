package com.luojilab.video.callback;

/**
 * 默认头部监听实现
 */
public class SimpleVideoControllerListener implements IVideoControllerListener {
    /**
     * Every callback is empty, so this works as a default listener. A subclass overrides only the
     * actions it handles and the other clicks are ignored.
     */
    @Override
    public void visiableChanged() {
        // demo 暂不实现任何逻辑
    }

    /**
     * This boolean is the one IVideoControllerListener declares as isScreenPortrait.
     */
    @Override
    public void onSreenScaleClicked(boolean isCrossScreen) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onPlayPauseClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onProjectionScreenClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onMinibarModelClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onShareClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onForwardPlayClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onBackupClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onStopSeek(int seekToProgress, int maxProgress) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onDefinitionSelected(int definition, String url) {
        // demo 暂不实现任何逻辑
    }

    /**
     * size receives the speedType argument of the interface.
     */
    @Override
    public void onSpeedSelected(int size) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onFallbackPlayClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onVideoSelected() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onAudioSelected() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onSendMessageClicked() {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onMiniWindowClicked() {
        // demo 暂不实现任何逻辑
    }
}
