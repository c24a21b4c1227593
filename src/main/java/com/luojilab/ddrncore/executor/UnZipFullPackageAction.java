/*
 * Unpacks a downloaded full-package zip on a worker thread and checks the extracted "package"
 * directory against its info.json. On success it hands the package to NewPackageHandleChain as a
 * new available package, using the zip's parent directory name as the version. On any failure it
 * deletes both the extracted directory and the archive, then reports the update failure. Leftover
 * "package" content is removed before unzipping, so the integrity check only ever sees output from
 * this run.
 */
package com.luojilab.ddrncore.executor;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.ddrncore.entity.NewPackageInfoBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddsopatchlib.utils.FileUtil;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;
import com.luojilab.ddrncore.utils.RNSupportUtils;

import java.io.File;

public class UnZipFullPackageAction implements Runnable {

    /**
     * Both fields are set once in the constructor, which rejects null for each, so run() never has
     * to null-check them.
     */
    private File mFile;
    private PackageDataBean mDataBean;

    public UnZipFullPackageAction(File zipFile, PackageDataBean packageBean) {
        Preconditions.checkNotNull(zipFile);
        Preconditions.checkNotNull(packageBean);
        this.mFile = zipFile;
        this.mDataBean = packageBean;
    }

    @Override
    public void run() {
        // This parent directory does two jobs: it holds the extracted "package" folder, and its
        // name becomes the package version later in run().
        File parent = mFile.getParentFile(); // 压缩文件的目录
        File packageDir = new File(parent, "package"); //具体压缩内容所在目录
        // Stale content from an earlier attempt could otherwise pass the integrity check, or mix
        // with the new files.
        if (packageDir.exists()) {
            FileUtil.delete(packageDir);
            RNLogUtil.d("开始解压前，删除文件：" + packageDir);
        }
        /**
         * 1 解压
         */
        boolean isUnzipSuccess = RNSupportUtils.unZipPackageFile(mFile);
        // Stays false when unzipping fails, so the failure log shows both flags.
        boolean isContentRight = false;
        /**
         * 2 检查完整性
         */
        if (isUnzipSuccess) {
            isContentRight = checkPackageContentIntegrity(packageDir);
        }
        /**
         * 3 结果
         */
        if (isUnzipSuccess && isContentRight) {
            RNLogUtil.d("异步解压成功,path:" + packageDir.getAbsolutePath());
            // For example, a zip stored in a directory named "3" is announced with version "3".
            String packageVersion = parent.getName();
            NewPackageInfoBean info = new NewPackageInfoBean(mDataBean.getAppId(), mDataBean,
                    packageVersion, mDataBean.getUpdateMode());
            NewPackageHandleChain.handleNewPackageAvailable(info);
        } else {
            // Both the extracted files and the archive are removed, so a later attempt starts from
            // a fresh download.
            FileUtil.delete(packageDir);
            FileUtil.delete(mFile);
            NewPackageHandleChain.handleNewPackageUpdateFail(mDataBean.getAppId(), false);
            RNLogUtil.d("异步解压失败，删除遗留文件,success:" + isUnzipSuccess + ",contentIntegrity:" + isContentRight);
            // A fresh Throwable only carries the current thread's stack, because no exception was
            // caught here.
            RNSupportUtils.reportInternalError(new Throwable(),
                    "异步解压失败，删除遗留文件,success:" + isUnzipSuccess + ",contentIntegrity:" + isContentRight);
        }
    }

    /**
     * Returns true only when info.json exists and RNPackageCacheHelper accepts the directory for
     * this appId. A missing info.json counts as a failed check.
     */
    private boolean checkPackageContentIntegrity(File localPackageContentDir) {
        boolean rst = true;
        File infoFile = new File(localPackageContentDir, "info.json");
        if (infoFile.exists()) {
            String appId = mDataBean.getAppId();
            boolean check = RNPackageCacheHelper.checkPackageContentIntegrity(localPackageContentDir, infoFile, appId);
            if (!check) {
                rst = false;
                RNLogUtil.d("PatchPackageAction:check integrity 未通过,appId--->" + appId + ",path--->"
                        + localPackageContentDir.getName() + "," + Thread.currentThread());
            }
        } else {
            rst = false;
        }
        return rst;
    }
}
