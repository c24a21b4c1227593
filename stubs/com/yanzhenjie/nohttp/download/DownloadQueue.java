// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs downloads on a fixed number of worker threads and tells their listeners on the main
 * thread.
 */
public class DownloadQueue {
    private static final String TEMP_SUFFIX = ".nohttp";

    private final int mThreadPoolSize;
    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> mRequests = new CopyOnWriteArrayList<>();
    private ExecutorService mExecutor;

    public DownloadQueue(int threadPoolSize, OkHttpClient client) {
        mThreadPoolSize = Math.max(1, threadPoolSize);
        mClient = client;
    }

    public synchronized void start() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(mThreadPoolSize);
        }
    }

    public synchronized void stop() {
        cancelAll();
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        start();
        mRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } finally {
                    mRequests.remove(request);
                }
            }
        });
    }

    public int unFinishSize() {
        return mRequests.size();
    }

    public void cancelAll() {
        for (DownloadRequest request : mRequests) {
            request.cancel();
        }
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private void download(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (request.isCanceled()) {
            notifyCancel(what, listener);
            return;
        }
        final File target = new File(request.getFileDir(), request.getFileName());
        File temp = new File(request.getFileDir(), request.getFileName() + TEMP_SUFFIX);
        try {
            File folder = new File(request.getFileDir());
            if (!folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create folder " + folder);
            }
            if (target.exists()) {
                if (!request.isDeleteOld()) {
                    final long length = target.length();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(what, false, length, new Headers(new okhttp3.Headers.Builder().build()), length);
                            listener.onProgress(what, 100, length, 0);
                            listener.onFinish(what, target.getAbsolutePath());
                        }
                    });
                    return;
                }
                target.delete();
            }
            long rangeSize = request.isRange() && temp.exists() ? temp.length() : 0;
            if (!request.isRange() && temp.exists()) {
                temp.delete();
            }

            Request.Builder builder = new Request.Builder().url(request.url()).get();
            if (rangeSize > 0) {
                builder.header("Range", "bytes=" + rangeSize + "-");
            }
            okhttp3.Call call = mClient.newCall(builder.build());
            request.setCall(call);
            Response response = call.execute();
            try {
                if (response.code() == 416 && rangeSize > 0) {
                    // The partial file already holds the whole body.
                    temp.renameTo(target);
                    notifyDone(what, listener, target, rangeSize, response);
                    return;
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                final boolean resumed = rangeSize > 0 && response.code() == 206;
                if (!resumed) {
                    rangeSize = 0;
                }
                ResponseBody body = response.body();
                long contentLength = body == null ? -1 : body.contentLength();
                final long allCount = contentLength < 0 ? 0 : rangeSize + contentLength;
                final long startRange = rangeSize;
                final Headers headers = new Headers(response.headers());
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what, resumed, startRange, headers, allCount);
                    }
                });

                long written = rangeSize;
                int lastProgress = -1;
                long startTime = System.currentTimeMillis();
                if (body != null) {
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(temp, resumed);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (request.isCanceled()) {
                                break;
                            }
                            out.write(buffer, 0, read);
                            written += read;
                            int progress = allCount > 0 ? (int) (written * 100 / allCount) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                                final long speed = (written - startRange) * 1000 / elapsed;
                                final long count = written;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(what, progress, count, speed);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                }
                if (request.isCanceled()) {
                    notifyCancel(what, listener);
                    return;
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot move " + temp + " to " + target);
                }
                notifyDone(what, listener, target, written, response);
            } finally {
                response.close();
            }
        } catch (final Exception e) {
            if (request.isCanceled()) {
                notifyCancel(what, listener);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, e);
                }
            });
        }
    }

    private void notifyDone(final int what, final DownloadListener listener, final File target, final long count,
                            Response response) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(what, 100, count, 0);
                listener.onFinish(what, target.getAbsolutePath());
            }
        });
    }

    private void notifyCancel(final int what, final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }
}
