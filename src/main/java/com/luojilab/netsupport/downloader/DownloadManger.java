package com.luojilab.netsupport.downloader;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.luojilab.netsupport.downloader.impl.nohttp.NohttpDownloadManagerImpl;
import com.luojilab.netsupport.downloader.impl.nohttp.downloadlistener.DownloadListener;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * The file downloader. {@link #init} sets it up once; each download is a task with an id that
 * can be stopped, resumed and listened to.
 */
public abstract class DownloadManger {
    private static volatile DownloadManger sInstance;

    public static synchronized void init(Context context, DownloadConfig config, OkHttpClient client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(config);
        if (client != null) {
            Config.setOkHttpClient(client);
        }
        sInstance = new NohttpDownloadManagerImpl(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, config);
    }

    public static DownloadManger getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("DownloadManger.init() has not been called");
        }
        return sInstance;
    }

    /**
     * @return the task id
     */
    public abstract long startDownload(String downloadUrl, String localFilePath);

    public abstract long startDownload(String downloadUrl, String localFilePath, DownloadListener listener);

    /**
     * Starts a stored task again, resuming its file. False when no such task is stored.
     */
    public abstract boolean recoveryStartDownload(long taskId);

    public abstract boolean recoveryStartDownload(long taskId, DownloadListener listener);

    public abstract void stopDownload(long taskId);

    public abstract void stopAllTask();

    /**
     * Stops the task and forgets it.
     */
    public abstract void removeDownload(long taskId);

    public abstract void addDownloadListener(long taskId, DownloadListener listener);

    public abstract void removeDownloadListener(long taskId, DownloadListener listener);

    public static class DownloadConfig {
        private File mLocalTmpDir;
        private int mWorkderCount = 3;
        private long mRequestTimeOut = 30;
        private TimeUnit mRequestTimeOutUnit = TimeUnit.SECONDS;
        private Dns mDns;

        private DownloadConfig(Context context) {
            mLocalTmpDir = context.getCacheDir();
        }

        public static DownloadConfig create(Context context) {
            Preconditions.checkNotNull(context);
            return new DownloadConfig(context);
        }

        /**
         * A null folder (no external storage) keeps the app's cache folder.
         */
        public DownloadConfig setLocalTmpDir(File localTmpDir) {
            if (localTmpDir != null) {
                mLocalTmpDir = localTmpDir;
            }
            return this;
        }

        public DownloadConfig setWorkderCount(int workderCount) {
            Preconditions.checkArgument(workderCount > 0);
            mWorkderCount = workderCount;
            return this;
        }

        public DownloadConfig setRequestTimeOut(long requestTimeOut, TimeUnit unit) {
            Preconditions.checkNotNull(unit);
            mRequestTimeOut = requestTimeOut;
            mRequestTimeOutUnit = unit;
            return this;
        }

        public DownloadConfig setDns(Dns dns) {
            mDns = dns;
            return this;
        }

        public File getLocalTmpDir() {
            return mLocalTmpDir;
        }

        public int getWorkderCount() {
            return mWorkderCount;
        }

        public long getRequestTimeOut() {
            return mRequestTimeOut;
        }

        public TimeUnit getRequestTimeOutUnit() {
            return mRequestTimeOutUnit;
        }

        public Dns getDns() {
            return mDns;
        }
    }
}
