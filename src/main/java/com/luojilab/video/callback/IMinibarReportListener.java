package com.luojilab.video.callback;

import com.luojilab.video.entity.ActionReportDataEntity;
import com.luojilab.video.entity.ProgressReportDataEntity;

/**
 * Receives the reports of the floating (mini bar) player: play, pause, progress and close.
 */
public interface IMinibarReportListener {
    void onPlay(ActionReportDataEntity entity);

    void onPaused(ActionReportDataEntity entity);

    void onProgressReport(ProgressReportDataEntity entity);

    void onClosed(ActionReportDataEntity entity);
}
