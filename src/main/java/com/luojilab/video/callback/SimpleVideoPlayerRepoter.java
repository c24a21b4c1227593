/*
 * DDVideoView report listener that discards every parameter map passed to onLog, onRelease and
 * onErrorLog, so nothing is logged or sent.
 */
package com.luojilab.video.callback;

import com.luojilab.video.ui.DDVideoView;

import java.util.Map;

/**
 * 简单上报实现
 */
public class SimpleVideoPlayerRepoter implements DDVideoView.OnReportListener {
    @Override
    public void onLog(Map<String, Object> params) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onRelease(Map<String, Object> params) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onErrorLog(Map<String, Object> params) {
        // demo 暂不实现任何逻辑
    }
}
