// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;

public class NoHttp {
    private static volatile InitializationConfig sConfig;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static InitializationConfig getInitializeConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("NoHttp.initialize() has not been called");
        }
        return sConfig;
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        InitializationConfig config = getInitializeConfig();
        DownloadQueue queue = new DownloadQueue(threadPoolSize,
                config.getNetworkExecutor().client(config.getConnectTimeout(), config.getReadTimeout()));
        queue.start();
        return queue;
    }
}
