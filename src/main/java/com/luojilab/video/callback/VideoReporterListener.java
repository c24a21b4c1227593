package com.luojilab.video.callback;

import com.luojilab.video.entity.IReporterBean;

/**
 * Player lifecycle events for study-time reporting.
 */
public interface VideoReporterListener {

    void init(IReporterBean bean);

    void play(IReporterBean bean);

    void goon(IReporterBean bean);

    void completion(IReporterBean bean);

    void error(IReporterBean bean);

    void pause(IReporterBean bean);

    void release(IReporterBean bean);

    void resume(IReporterBean bean);

    void mid(IReporterBean bean);

    void progress(IReporterBean bean, int progress, int duration);
}
