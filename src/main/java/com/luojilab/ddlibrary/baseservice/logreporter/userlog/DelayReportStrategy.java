/*
 * Configures the delayed user-log reporting strategy: it reports under its own key and, if base
 * initialisation succeeded, limits one upload to 50 entries and the cache file to 50 * 1024 =
 * 51200 bytes. setBatchSize and setTimeEngine hand their changes to the main handler, so a call
 * returns before the reporter is changed.
 */
package com.luojilab.ddlibrary.baseservice.logreporter.userlog;

import android.content.Context;
import android.os.Handler;

import com.luojilab.ddlibrary.baseservice.logreporter.BaseReportStrategy;

public class DelayReportStrategy extends BaseReportStrategy {

    private static final String UUID = "UserLogDelay";
    private static final int MAX_REPORT_COUNT_ONCE = 50;
    private static final int MAX_CACHE_FILE_SIZE = 50 * 1024;


    public DelayReportStrategy(Context context, Handler mainHandler) {
        super(context, mainHandler);

        // If initialisation failed, neither limit is set here.
        if (isInitSuccessful()) {
            mDataReporter.setReportCount(MAX_REPORT_COUNT_ONCE);
            mDataReporter.setFileMaxSize(MAX_CACHE_FILE_SIZE);
        }
    }

    @Override
    public String getUUID() {
        return UUID;
    }

    @Override
    public void setBatchSize(final int size) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A non-positive size is dropped without any error.
                if (size > 0) {
                    mDataReporter.setReportCount(size);
                }
            }
        });

    }

    @Override
    public void setTimeEngine(final long reportingInterval, final long expiredTime) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Initialisation is checked when the task runs, not when it is posted.
                if (!isInitSuccessful()) {
                    return;
                }
                // A negative value means leave the setting unchanged; zero is applied.
                if (reportingInterval >= 0) {
                    mDataReporter.setReportingInterval(reportingInterval);
                }
                if (expiredTime >= 0) {
                    mDataReporter.setExpiredTime(expiredTime);
                }
            }
        });
    }
}
