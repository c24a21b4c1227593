/*
 * Wraps one native DataReporter instance, whose cache lives in a directory under the app's files
 * dir named by the subclass's getUUID(). Every call that touches the DataReporter is posted to the
 * main handler, so pushes, wake-ups, upload results and release run one at a time on the main
 * thread in the order they were posted. A Reporter built here does the network upload and calls
 * notifyUploadResult on this strategy. Once release has run, mDataReporter is null and each later
 * posted task returns without acting.
 */
package com.luojilab.ddlibrary.baseservice.logreporter;

import android.content.Context;
import android.os.Handler;

import com.google.common.base.Preconditions;
import com.iget.datareporter.DataReporter;
import com.luojilab.utils.file.FileUtil;

import java.io.File;

public abstract class BaseReportStrategy implements ReportStrategy {

    /**
     * Null only after release runs. volatile so that isInitSuccessful, called from any thread,
     * sees that change.
     */
    protected volatile DataReporter mDataReporter;
    protected Handler mMainHandler;
    public String reportCachePath;

    /**
     * Must run on the main thread, because checkMainThread throws IllegalArgumentException
     * otherwise. Null context or handler throws NullPointerException.
     */
    public BaseReportStrategy(Context context, Handler mainHandler) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(mainHandler);
        Util.checkMainThread();
        mMainHandler = mainHandler;
        Reporter reporter = new Reporter();
        // The Reporter keeps this strategy so that upload results from its worker thread come back
        // through notifyUploadResult.
        reporter.setReportStrategy(this);
        String uuid = getUUID();
        // The cache directory and the DataReporter share the same uuid, so clearLogCache deletes
        // exactly the files this instance writes.
        File logCachePath = new File(context.getFilesDir(), uuid);
        reportCachePath = logCachePath.getAbsolutePath();
        this.mDataReporter = DataReporter.makeDataReporter(uuid, logCachePath.getAbsolutePath(),
                "YOUR_DATA_REPORTER_KEY", reporter);
    }

    @Override
    public void clearLogCache() {
        FileUtil.delFile(new File(reportCachePath));
    }

    @Override
    public void start() {
        // Posting rather than calling directly keeps start ordered after the constructor and
        // before any saveLog posted later.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitSuccessful()) {
                    return;
                }
                mDataReporter.start();
            }
        });
    }

    @Override
    public void saveLog(final String log) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitSuccessful()) {
                    return;
                }
                // Converts the log with the platform default charset; Reporter decodes it the same
                // way before upload.
                mDataReporter.push(log.getBytes());
            }
        });
    }

    @Override
    public void reawaken() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitSuccessful()) {
                    return;
                }
                mDataReporter.reaWaken();
            }
        });
    }

    @Override
    public void reportCachedLogs() {
        // Runs the same reaWaken as reawaken, so cached logs are sent by the normal upload path.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitSuccessful()) {
                    return;
                }
                mDataReporter.reaWaken();
            }
        });
    }

    @Override
    public void release() {
        // Queued behind any tasks already posted, so logs saved just before release are still
        // pushed first.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isInitSuccessful()) {
                    DataReporter.releaseDataReporter(mDataReporter);
                }
                // Cleared even if already null, so a second release is harmless and every later
                // posted task sees isInitSuccessful false.
                mDataReporter = null;
            }
        });
    }

    @Override
    public boolean isInitSuccessful() {
        return mDataReporter != null;
    }

    @Override
    public void notifyUploadResult(final long key, final boolean successful) {
        // Called from Reporter's executor thread. The DataReporter call is moved to the main
        // thread, and the key passed back is the one DataReporter gave to upload.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isInitSuccessful()) {
                    return;
                }
                if (successful) {
                    mDataReporter.uploadSucess(key);
                } else {
                    mDataReporter.uploadFailed(key);
                }
            }
        });
    }
}
