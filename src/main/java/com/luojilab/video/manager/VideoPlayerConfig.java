package com.luojilab.video.manager;

import com.luojilab.video.callback.IMinibarReportListener;
import com.luojilab.video.callback.SimpleMinibarReportListener;

/**
 * Settings shared by the video players. The floating-window report listener receives the players'
 * progress reports; until one is set, the do-nothing SimpleMinibarReportListener takes them.
 */
public class VideoPlayerConfig {
    private IMinibarReportListener mFloatWindowReportListener = new SimpleMinibarReportListener();

    public static VideoPlayerConfig getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final VideoPlayerConfig INSTANCE = new VideoPlayerConfig();
    }

    private VideoPlayerConfig() {
    }

    public IMinibarReportListener getFloatWindowReportListener() {
        return mFloatWindowReportListener;
    }

    public void setFloatWindowReportListener(IMinibarReportListener listener) {
        mFloatWindowReportListener = listener != null ? listener : new SimpleMinibarReportListener();
    }
}
