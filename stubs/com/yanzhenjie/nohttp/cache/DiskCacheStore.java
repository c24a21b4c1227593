// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which the registry does not serve:
// only the members the downloader calls. Downloads are real HTTP GETs through OkHttp, resumed
// with a Range request from the partly written file.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

import java.io.File;

public class DiskCacheStore implements CacheStore {
    private final String mDirectory;

    public DiskCacheStore(Context context, String directory) {
        mDirectory = directory != null ? directory : context.getCacheDir().getAbsolutePath();
        new File(mDirectory).mkdirs();
    }

    @Override
    public String getDirectory() {
        return mDirectory;
    }
}
