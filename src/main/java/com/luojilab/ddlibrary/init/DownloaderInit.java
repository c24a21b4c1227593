/*
 * Sets up the shared downloader at application start. Logging follows the debug flag, temporary
 * files go in the external cache directory, and ten workers run with a 30-second request timeout.
 * A dedicated OkHttp client is also passed in.
 */
package com.luojilab.ddlibrary.init;

import android.app.Application;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.ddlibrary.utils.DownloadOkhttpClientCreator;
import com.luojilab.netsupport.downloader.DownloadManger;
import com.luojilab.netsupport.downloader.util.DDLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @description: 下载Init
 */

public class DownloaderInit {

    public DownloaderInit() {
    }

    public static void init(Application application) {
        DDLogger.setEnable(SYB_Config.isDebug);
        DownloadManger.DownloadConfig config = DownloadManger.DownloadConfig.create(application)
                .setLocalTmpDir(application.getExternalCacheDir())
                .setWorkderCount(10)
                .setRequestTimeOut(30, TimeUnit.SECONDS);
        OkHttpClient client = DownloadOkhttpClientCreator.createClicent();
        // OkHttp allows 5 concurrent requests per host by default; raising it to 10 lets all ten
        // workers fetch from one host at once.
        client.dispatcher().setMaxRequestsPerHost(10);
        DownloadManger.init(application, config, client);
    }
}
