/*
 * Verifies a downloaded package file against the expected MD5 and, when it matches, moves it to
 * its formal location. It then queues the next step on the PackageCacheExecutor handler: a
 * PatchPackageAction for patch-mode data, or an UnZipFullPackageAction otherwise. A mismatch or a
 * failed rename deletes the downloaded file and reports the failure to NewPackageHandleChain.
 */
package com.luojilab.ddrncore.executor;

import android.content.Context;
import android.text.TextUtils;

import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddrncore.utils.FileMd5Util;
import com.luojilab.ddsopatchlib.utils.FileUtil;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNSupportUtils;

import java.io.File;

public class PackageFileCheckAction implements Runnable{

    private File mResult;
    private PackageDataBean mDataBean;
    private Context mContext;
    private File mFile;
    private AvailablePackageInfoBean mAvailablePackageInfo;

    public PackageFileCheckAction(Context context, File result, PackageDataBean dataBean,AvailablePackageInfoBean availablePackageInfo,
                                  File formalPackageFile) {
        mContext = context;
        mResult = result;
        mDataBean = dataBean;
        mFile = formalPackageFile;
        mAvailablePackageInfo = availablePackageInfo;
    }

    @Override
    public void run() {
        // A missing file also fails this check, so a corrupt download and an absent one both take
        // this path.
        if (!checkFileIntegrity(mDataBean.getMd5(), mResult)) {
            FileUtil.delete(mResult);
            RNLogUtil.d("包文件没有通过完整性检查...");
            RNSupportUtils.reportInternalError(new Throwable(), "包文件没有通过完整性检查");
            NewPackageHandleChain.handleNewPackageUpdateFail(mDataBean.getAppId(), false);
            return;
        } else {
            RNLogUtil.d("包文件通过完整性检查!");
            boolean isSuccess = false;
            // The formal file is removed first so the rename does not collide with an older copy
            // already at the target path.
            if (mFile.exists()) {
                FileUtil.delete(mFile);
                RNLogUtil.d("重命名下载临时文件钱，删除本地存在的rn包正式文件");
            }
            try {
                isSuccess = mResult.renameTo(mFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs on both outcomes: after a successful rename nothing is left under the old
            // name, and after a failed one it removes the verified but unplaced download.
            FileUtil.delete(mResult);
            if (isSuccess) {
                dispatchPackageUpdateAction();
            } else {
                NewPackageHandleChain.handleNewPackageUpdateFail(mDataBean.getAppId(), false);
                // The formal path is cleared as well, so nothing is left there after a failed
                // rename.
                FileUtil.delete(mFile);
                RNLogUtil.d("重命名文件失败，删除下载的临时文件和正式文件");
                RNSupportUtils.reportInternalError(new Throwable(), "重命名文件失败，删除下载的临时文件和正式文件");
            }
        }
    }

    private void dispatchPackageUpdateAction() {
        // Patch mode needs the currently available package as the base to patch; when that info is
        // null, nothing is posted.
        if (RNSupportUtils.isPatchMode(mDataBean)) {
            RNLogUtil.d("增量包文件下载成功,执行异步解压，patch");
            if (mAvailablePackageInfo != null) {
                PackageCacheExecutor.getHandler().post(new PatchPackageAction(mContext, mFile, mDataBean,mAvailablePackageInfo));
            }
        } else {
            RNLogUtil.d("全量包文件下载成功,执行异步解压");
            PackageCacheExecutor.getHandler().post(new UnZipFullPackageAction(mFile,mDataBean));
        }
    }

    /**
     * MD5检查文件是否下载完整
     */
    private boolean checkFileIntegrity(String originMD5, File mFile) {
        if (mFile.exists()) {
            String md5 = FileMd5Util.getMD5(mFile);
            RNLogUtil.d("请求回来的md5为：" + originMD5 + "本地下载的文件md5为" + md5);
            // TextUtils.equals treats two nulls as equal, and a null compared with a value as
            // unequal.
            return TextUtils.equals(md5, originMD5);
        } else {
            RNLogUtil.d("MD5检测的目标文件不存在");
            return false;
        }
    }

}
