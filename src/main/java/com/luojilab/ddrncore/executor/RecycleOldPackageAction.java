/*
 * Deletes stale full-package entries for every app id the package manager reports. For each app it
 * keeps only the entries that hold the package in use or the latest cached package. run first
 * collects candidates across all apps and only then deletes them; a failure on one entry is
 * reported without stopping the rest.
 */
package com.luojilab.ddrncore.executor;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.RNSupportInitializer;
import com.luojilab.ddsopatchlib.utils.FileUtil;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;
import com.luojilab.ddrncore.utils.RNSupportUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecycleOldPackageAction implements Runnable {

    private Context mContext;


    public RecycleOldPackageAction(Context context) {
        Preconditions.checkNotNull(context);
        mContext = context;
    }

    @Override
    public void run() {
        RNLogUtil.d("开始删除全量下载目录下的无用的文件任务");
        List<File> unUsePackageFiles = new ArrayList<>();
        List<String> packageAppIdList = RNSupportInitializer.getInstance().getPackageManagerAppidImpl().getPackageAppIdList();
        for (String appId : packageAppIdList) {
            File fullPackageDir = RNPackageCacheHelper.getFullPackagesCacheDir(mContext, appId);
            // Apps without a full-package cache directory have nothing to recycle.
            if (fullPackageDir == null) {
                continue;
            }
            final String latestFullPackageCachePath = RNPackageCacheHelper.getLatestFullPackageCachePath(mContext, appId);

            List<File> unUsePackages = collectUnUsedPackageFiles(appId, fullPackageDir, latestFullPackageCachePath);
            unUsePackageFiles.addAll(unUsePackages);
        }

        //开始清理unUsePackageFiles
        if (unUsePackageFiles.size() > 0) {
            cleanUnUsePackageFiles(unUsePackageFiles);
        } else {
            RNLogUtil.d("没有可删除文件");
        }

    }
    private void cleanUnUsePackageFiles(List<File> unUsePackageFiles) {
        for (int i = 0; i < unUsePackageFiles.size(); i++) {
            // Each delete sits in its own try block, so an exception is reported and the loop
            // moves on to the next entry.
            try {
                File file = unUsePackageFiles.get(i);
                boolean isSuccess = FileUtil.delete(file);
                RNLogUtil.d(String.format("删除本地无用资源包:%s,结果:%s", file.getAbsolutePath(), isSuccess));
            } catch (Exception e) {
                e.printStackTrace();
                RNLogUtil.d("异步删除本地rn资源包异常:" + e.getLocalizedMessage());
                RNSupportUtils.reportInternalError(new Throwable(e), "异步删除本地资源包异常");
            }
        }
    }
    private List<File> collectUnUsedPackageFiles(String appId, File fullPackageDir, final String latestFullPackageCachePath) {
        // The in-use path is read once per app before listing, so the filter compares every entry
        // against the same value.
        final String usingPackagePath = DDPackageManager.getInstance().getUsingPackagePath(appId);
        // Only direct children of the app's full-package directory are considered; anything nested
        // inside a kept child stays with it.
        File[] files = fullPackageDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fpAbsolutePath = file.getAbsolutePath();
                // Keeps any entry that is the in-use path or one of its parent directories. For example,
                // ".../full/abc" is kept when the package in use is ".../full/abc/package". A null
                // path skips its check.
                if (usingPackagePath != null && isSameOrUnder(usingPackagePath, fpAbsolutePath)) {
                    return false;
                }
                if (latestFullPackageCachePath != null && isSameOrUnder(latestFullPackageCachePath, fpAbsolutePath)) {
                    return false;
                }
                RNLogUtil.d("收集无用的资源包 old package file:" + file.getName());
                return true;
            }
        });
        // listFiles returns null when the directory cannot be listed, which is treated the same as
        // having nothing to delete.
        if (files == null || files.length == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(files));
    }

    private static boolean isSameOrUnder(String path, String dir) {
        // True when dir is the path itself or one of its ancestors; the added separator stops /a/b
        // from matching /a/bc.
        return path.equals(dir) || path.startsWith(dir + File.separator);
    }


}
