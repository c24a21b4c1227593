// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.RequestMethod;

import okhttp3.Call;

/**
 * One file to fetch: from {@code url} into {@code fileFolder/filename}. With {@code isRange} a
 * partly written file is resumed; with {@code isDeleteOld} a finished file of that name is
 * fetched again.
 */
public class DownloadRequest {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final String mFileFolder;
    private final String mFilename;
    private final boolean mRange;
    private final boolean mDeleteOld;
    private volatile boolean mCanceled;
    private volatile Call mCall;

    public DownloadRequest(String url, RequestMethod requestMethod, String fileFolder, String filename,
                           boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mMethod = requestMethod;
        mFileFolder = fileFolder;
        mFilename = filename;
        mRange = isRange;
        mDeleteOld = isDeleteOld;
    }

    public String url() {
        return mUrl;
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    public String getFileDir() {
        return mFileFolder;
    }

    public String getFileName() {
        return mFilename;
    }

    public boolean isRange() {
        return mRange;
    }

    public boolean isDeleteOld() {
        return mDeleteOld;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    void setCall(Call call) {
        mCall = call;
        if (mCanceled) {
            call.cancel();
        }
    }

    public void cancel() {
        mCanceled = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }
}
