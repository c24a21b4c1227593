package com.luojilab.reporter.action;

/**
 * Media (audio, video, live) playback action.
 */
public interface MediaAction extends BaseAction {

    void listenProgress(int progress, int duration);

    void play();

    void goon();

    void pause();

    void resume();

    void mid();

    void over();

    void startLivePoint();

    void setType(String type);
}
