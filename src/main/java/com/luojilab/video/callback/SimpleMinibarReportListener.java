/*
 * Minibar report listener whose four callbacks return at once, dropping the play, pause, progress
 * and close entities they receive. It fits anywhere an IMinibarReportListener is needed but
 * nothing should be reported.
 */
package com.luojilab.video.callback;

import com.luojilab.video.entity.ActionReportDataEntity;
import com.luojilab.video.entity.ProgressReportDataEntity;

/**
 * 简单上报实现
 */
public class SimpleMinibarReportListener implements IMinibarReportListener {
    @Override
    public void onPlay(ActionReportDataEntity entity) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onPaused(ActionReportDataEntity entity) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onProgressReport(ProgressReportDataEntity entity) {
        // demo 暂不实现任何逻辑
    }

    @Override
    public void onClosed(ActionReportDataEntity entity) {
        // demo 暂不实现任何逻辑
    }
}
