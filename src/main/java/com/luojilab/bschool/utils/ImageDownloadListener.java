/*
 * Implements the DownloadListener callbacks with empty bodies, so an instance receives download
 * start, progress, stop, error and finish events and ignores all of them.
 */
package com.luojilab.bschool.utils;

import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener;

import java.io.File;

public class ImageDownloadListener implements DownloadListener {

    @Override
    public void onDownloadError(long downId, Exception exception) {

    }

    @Override
    public void onDownloadFinish(long downId, File file) {
    }

    @Override
    public void onDownloadStart(long downId) {

    }

    @Override
    public void onDownloadStopped(long downId) {

    }

    @Override
    public void onDownloading(long downId, int progress, long fileCount, long speed) {

    }
}
