/*
 * A no-op base for xUtils file download progress callbacks. Subclasses such as DownloadCallback
 * override only the events they need, for example success, error, cancel and finish.
 */
package com.luojilab.ddrncore.callback;

import java.io.File;

import org.xutils.common.Callback;

/**
 * 空实现
 */
public class SimpleXutilsCallback implements Callback.ProgressCallback<File> {
    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
