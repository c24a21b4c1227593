package com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener;

import java.io.File;

/**
 * Steps of a download task, told on the main thread.
 */
public interface DownloadListener {
    void onDownloadStart(long taskId);

    /**
     * @param progress percent done
     * @param fileCount bytes written so far
     * @param totalFileLength bytes of the whole file, when the server tells it
     */
    void onDownloading(long taskId, int progress, long fileCount, long totalFileLength);

    void onDownloadFinish(long taskId, File file);

    void onDownloadStopped(long taskId);

    void onDownloadError(long taskId, Exception exception);
}
