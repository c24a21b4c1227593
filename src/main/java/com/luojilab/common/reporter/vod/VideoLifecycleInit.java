package com.luojilab.common.reporter.vod;

/**
 * Starts the play-progress reporting at application start: makes the action reporter (and its disk
 * queue) and wakes the queue so progress left from the last run is sent.
 */
public class VideoLifecycleInit {

    public static VideoLifecycleInit getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final VideoLifecycleInit INSTANCE = new VideoLifecycleInit();
    }

    private VideoLifecycleInit() {
    }

    public void init() {
        ActionPostManager.getInstance().postCache();
    }
}
