/*
 * Builds a new full package by copying the currently available package into a fresh directory and
 * applying a downloaded patch to that copy, so the package in use is untouched until the result is
 * ready. handlePatchRNPackage drives the steps in order: copy the base, unzip the patch, replay
 * the entries from the app's update info, verify the result, then announce it to
 * NewPackageHandleChain with the new directory's id. Each patch entry resolves relative paths and
 * rejects any that escape the package or patch directory. Every failure removes the partial copy,
 * reports the error and requests a fresh single-package update.
 */
package com.luojilab.ddrncore.executor;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.downloader.NewPackageHandleChain;
import com.luojilab.ddrncore.entity.AvailablePackageInfoBean;
import com.luojilab.ddrncore.entity.NewFullPackageFileBean;
import com.luojilab.ddrncore.entity.NewPackageInfoBean;
import com.luojilab.ddrncore.entity.PackageDataBean;
import com.luojilab.ddrncore.entity.UpdateDataBean;
import com.luojilab.ddrncore.helper.RNPackageAnalyser;
import com.luojilab.ddsopatchlib.utils.FileUtil;
import com.luojilab.ddrncore.utils.RNLogUtil;
import com.luojilab.ddrncore.utils.RNPackageCacheHelper;
import com.luojilab.ddrncore.utils.RNSupportUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class PatchPackageAction implements Runnable {

    private Context mContext;
    private File mFile;
    private PackageDataBean mDataBean;
    private AvailablePackageInfoBean mAvailablePackageInfo;

    /**
     * All four arguments are required; Preconditions throws NullPointerException for any null.
     */
    public PatchPackageAction(Context context, File formalPackageFile, PackageDataBean dataBean, AvailablePackageInfoBean availablePackageInfo) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(formalPackageFile);
        Preconditions.checkNotNull(dataBean);
        Preconditions.checkNotNull(availablePackageInfo);

        mFile = formalPackageFile;
        mContext = context;
        mDataBean = dataBean;
        mAvailablePackageInfo = availablePackageInfo;
    }

    @Override
    public void run() {
        handlePatchRNPackage(mFile, mDataBean);
    }

    private NewFullPackageFileBean prepareNewFullPackageFile(File file, PackageDataBean dataBean) {
        // A random UUID names the new cache directory, so each patch attempt gets its own location
        // and never writes into the directory of the package in use. The same id is returned as
        // the bean's sub directory.
        String uuid = UUID.randomUUID().toString();
        String targetCacheDir = RNPackageCacheHelper.makeNewFullPackageCacheDir(mContext, dataBean.getAppId(), uuid);
        File targetCacheFile = new File(targetCacheDir, "package");
        boolean isAssetsPackage = mAvailablePackageInfo.isAssetsPackage();
        String sourcePath = mAvailablePackageInfo.getAvailablePackagePath();

        // The base comes either from the APK assets or from the current on-disk package directory,
        // as AvailablePackageInfoBean indicates; both branches copy to the same "package" target.
        if (isAssetsPackage) {
            RNLogUtil.d("本地package mFile 不存在，执行拷贝asset中的资源");
            //从 assets中拷贝
            try {
                RNPackageCacheHelper.copyAssetFileToLocal(mContext, sourcePath, targetCacheFile.getAbsolutePath());
                RNLogUtil.d("拷贝asset中的资源成功");
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, both the partial copy and the downloaded patch archive are deleted,
                // and the null return tells the caller to give up.
                FileUtil.delete(targetCacheFile);
                FileUtil.delete(file);
                RNLogUtil.d("拷贝asset中的资源失败,删除本地文件和更新文件");
                RNSupportUtils.reportInternalError(new Throwable(), "拷贝asset中的资源失败,删除本地文件和更新文件");
                return null;
            }
        } else {
            //从当前最新的目录中拷贝
            try {
                File sourceFile = new File(sourcePath);
                RNPackageCacheHelper.copyDirectory(sourceFile.getAbsolutePath(), targetCacheFile.getAbsolutePath());
                RNLogUtil.d("将当前目录拷贝到新目录,from " + sourceFile.getAbsolutePath() + ",to " + targetCacheFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.delete(targetCacheFile);
                FileUtil.delete(file);
                RNLogUtil.d("拷贝local中的资源失败,删除本地文件和更新文件");
                RNSupportUtils.reportInternalError(new Throwable(), "拷贝local中的资源失败,删除本地文件和更新文件");
                return null;
            }
        }
        return new NewFullPackageFileBean(uuid, targetCacheFile);
    }

    private void onPatchPackageFail(String appId, String errMsg) {
        // The log and the report use the bean's app id, while the appId argument only selects
        // which package the fresh update request is for.
        RNLogUtil.d("打patch失败，appId：" + mDataBean.getAppId() + ",失败原因:" + errMsg);
        RNSupportUtils.reportInternalError(new Throwable(), "打patch失败，appId：" + mDataBean.getAppId() + ",失败原因:" + errMsg);
        NewPackageHandleChain.handleNewPackageUpdateFail(mDataBean.getAppId(), false);
        DDPackageManager.getInstance().checkSinglePackageUpdate(appId, true, "打patch失败，请求单个包更新");
    }

    /**
     * 生成新的全量包文件目录
     * 打patch
     */
    private void handlePatchRNPackage(File file, PackageDataBean dataBean) {
        String appId = dataBean.getAppId();

        // If the base copy fails, the method returns before the try block, so the finally cleanup
        // does not run in that case.
        NewFullPackageFileBean newFullPackageFileBean = prepareNewFullPackageFile(file, dataBean);
        if (newFullPackageFileBean == null) {
            onPatchPackageFail(appId, "无法创建需要打patch的目标目录");
            return;
        }
        // The code expects the unzipped patch to sit in a "patch" directory beside the archive.
        // Any leftover from an earlier run is removed first so old entries cannot mix into this
        // patch.
        File patchFile = new File(file.getParentFile(), "patch");
        if (patchFile.exists()) {
            //把之前残留的patch删除
            FileUtil.delete(patchFile);
        }
        boolean unzipSuccess;
        try {
            unzipSuccess = RNSupportUtils.unZipPackageFile(file);
            if (!unzipSuccess) {
                // Every failure from here on deletes the new full copy before reporting, so only a
                // fully patched and verified directory survives.
                FileUtil.delete(newFullPackageFileBean.newFile);
                onPatchPackageFail(appId, "解压patch 压缩文件失败");
                return;
            }
            RNLogUtil.d("解压成功，准备打patch,dir：" + patchFile.getAbsolutePath());
            boolean success = performPatchRNPackage(dataBean, newFullPackageFileBean.newFile, patchFile.getAbsolutePath());

            if (!success) {
                FileUtil.delete(newFullPackageFileBean.newFile);
                onPatchPackageFail(appId, "打patch 失败");
                return;
            }
            if (!checkPackageContentIntegrity(newFullPackageFileBean.newFile)) {
                FileUtil.delete(newFullPackageFileBean.newFile);
                onPatchPackageFail(appId, "打patch之后的包 未通过完整性检查");
                return;
            }
            RNLogUtil.d("打patch成功，通知reload 资源，appId：" + mDataBean.getAppId());
            // On success the copy is kept, and its UUID sub directory identifies the new package
            // to the chain.
            NewPackageHandleChain.handleNewPackageAvailable(new NewPackageInfoBean(dataBean.getAppId(), mDataBean, newFullPackageFileBean.subDir, dataBean.getUpdateMode()));
        } finally {
            //删除解压目录
            RNLogUtil.d("开始删除解压目录,appId:" + mDataBean.getAppId() + ",path:" + patchFile.getPath());
            FileUtil.delete(patchFile);
        }
    }

    /**
     * 检查解压后里面的文件是否符合要求
     *
     * @param packageFileDir 文件内容深度解压后的包文件目录
     */
    private boolean checkPackageContentIntegrity(File packageFileDir) {

        // A patched package without info.json at its root is rejected before the deeper check in
        // RNPackageCacheHelper.
        File infoFile = new File(packageFileDir, "info.json");
        if (!infoFile.exists()) {
            return false;
        }
        if (!RNPackageCacheHelper.checkPackageContentIntegrity(packageFileDir, infoFile, mDataBean.getAppId())) {
            return false;
        }

        return true;
    }

    /**
     * 将该文件目录解析为现在应该出现的样子
     *
     * @param dataBean     当前服务器下发包
     * @param newFullDir   最新的全量文件目录
     * @param patchFileDir 解压的增量文件目录
     */
    private boolean performPatchRNPackage(PackageDataBean dataBean, File newFullDir, String patchFileDir) {
        // Entries are applied to the copy in list order. The first entry that fails, or any
        // unknown type, stops the loop and leaves the copy half patched for the caller to delete.
        // An empty list counts as success, while missing update info or a missing file list fails.
        UpdateDataBean patchUpdateInfo = RNPackageAnalyser.getPatchUpdateInfo(mContext, dataBean.getAppId());
        if (patchUpdateInfo != null && patchUpdateInfo.getFiles() != null) {
            List<UpdateDataBean.FilesBean> files = patchUpdateInfo.getFiles();
            Boolean result = true;
            for (UpdateDataBean.FilesBean filesBean : files) {
                String type = filesBean.getType();
                switch (type) {
                    case "add"://添加文件
                        result = handleAddPatchFileAction(newFullDir, patchFileDir, filesBean);
                        break;
                    case "modify"://patch文件
                        result = handleModifyOriginalFileAction(newFullDir, patchFileDir, filesBean);
                        break;
                    case "delete"://删除文件
                        result = handleDelOriginalFileAction(newFullDir, filesBean);
                        break;
                    case "move"://移动文件
                        result = handleMoveOriginalFileAction(newFullDir, filesBean);
                        break;
                    default:
                        result = false;
                        break;
                }
                if (!result) {
                    RNLogUtil.d("打patch失败,返回不执行操作，dir:" + newFullDir.getAbsolutePath());
                    return false;
                }
            }
            return true;
        } else {
            RNLogUtil.d("无法解析updage.json");
            return false;
        }
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links, and appends a separator so
     * a sibling with a longer name does not pass. For example, with dir /d/abc, the file
     * /d/abc/../abcd/f becomes /d/abcd/f and fails the prefix /d/abc/. The directory itself does
     * not count as inside it, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean handleMoveOriginalFileAction(File newFullDir, UpdateDataBean.FilesBean filesBean) {
        // Both the source and the destination must lie inside the new full directory.
        File originTarget = new File(newFullDir, filesBean.getOriginPath());
        if (!isInsideDir(newFullDir, originTarget)) {
            RNLogUtil.d("文件路径不在包目录内，original path:" + filesBean.getOriginPath());
            return false;
        }
        // A source already absent from the copy counts as done rather than as a failure.
        if (!originTarget.exists()) {
            return true;
        }
        File target = new File(newFullDir, filesBean.getPath());
        if (!isInsideDir(newFullDir, target)) {
            RNLogUtil.d("文件路径不在包目录内，target path:" + filesBean.getPath());
            return false;
        }
        boolean result = RNSupportUtils.moveSafely(originTarget, target);
        if (result) {
            RNLogUtil.d("移动文件成功，original path:" + originTarget.getAbsolutePath() + ",target path:" + target.getAbsolutePath());
        } else {
            RNLogUtil.d("移动文件失败，original path:" + originTarget.getAbsolutePath() + ",target path:" + target.getAbsolutePath());
        }
        return result;
    }

    private boolean handleModifyOriginalFileAction(File newFullDir, String patchFileDir, UpdateDataBean.FilesBean filesBean) {
        //考虑文件是否存在
        File target = new File(newFullDir, filesBean.getOriginPath());
        if (!isInsideDir(newFullDir, target)) {
            RNLogUtil.d("文件路径不在包目录内，original path:" + filesBean.getOriginPath());
            return false;
        }
        // A file missing from the base copy is skipped as success, so a modify entry never creates
        // a file.
        if (!target.exists()) {
            return true;
        }

        // The patched output goes to a sibling with ".tmp" appended; for example, js/index.bundle
        // becomes js/index.bundle.tmp. It replaces the original only after the patch succeeds.
        File tempNewFile = new File(target.getAbsolutePath() + ".tmp");
        // The patch data path is resolved against the extracted patch directory, not the package
        // copy.
        File patchFile = new File(patchFileDir, filesBean.getPatchPath());
        if (!isInsideDir(new File(patchFileDir), patchFile)) {
            RNLogUtil.d("文件路径不在patch目录内，patch path:" + filesBean.getPatchPath());
            return false;
        }
        boolean succeed = RNSupportUtils.patchRNPackageFile(target, tempNewFile, patchFile);

        boolean renameSuccess = false;

        if (succeed) {//删除原来的，然后命名新的
            FileUtil.delete(target);
            renameSuccess = tempNewFile.renameTo(target);
            RNLogUtil.d("打patch成功，mFile path:" + target.getAbsolutePath() + ",renameSuccess:" + renameSuccess);
        } else {
            RNLogUtil.d("打patch失败，mFile path:" + target.getAbsolutePath());
        }
        //清理掉临时文件
        FileUtil.delete(tempNewFile);
        // Returns true only when both the patch and the rename succeeded; the temp file has
        // already been deleted either way.
        return !(!succeed || !renameSuccess);
    }

    private boolean handleDelOriginalFileAction(File newFullDir, UpdateDataBean.FilesBean filesBean) {
        File target = new File(newFullDir, filesBean.getOriginPath());
        if (!isInsideDir(newFullDir, target)) {
            RNLogUtil.d("文件路径不在包目录内，original path:" + filesBean.getOriginPath());
            return false;
        }
        // The result of delete is only logged. Once the path is inside the package, the entry
        // always succeeds, including when the file is already gone.
        if (target.exists()) {
            boolean result = target.delete();
            RNLogUtil.d("删除文件，mFile path:" + target.getAbsolutePath() + ",result:" + result);
        }
        return true;
    }

    private boolean handleAddPatchFileAction(File newFullDir, String patchFileDir, UpdateDataBean.FilesBean filesBean) {
        // The new file is looked up by the same relative path inside the extracted patch, and an
        // entry whose file is not there is skipped as success.
        File target = new File(patchFileDir, filesBean.getPath());
        if (!isInsideDir(new File(patchFileDir), target)) {
            RNLogUtil.d("文件路径不在patch目录内，path:" + filesBean.getPath());
            return false;
        }
        if (!target.exists()) {
            return true;
        }
        File targetFile = new File(newFullDir, filesBean.getPath());
        if (!isInsideDir(newFullDir, targetFile)) {
            RNLogUtil.d("文件路径不在包目录内，path:" + filesBean.getPath());
            return false;
        }
        // The file is moved rather than copied, so it leaves the patch directory, which the caller
        // deletes afterwards.
        boolean success = RNSupportUtils.moveSafely(target, targetFile);
        if (success) {
            RNLogUtil.d("添加文件成功，mFile path:" + targetFile.getAbsolutePath() + ",exist:" + targetFile.exists());
        } else {
            RNLogUtil.d("添加文件失败，mFile path:" + targetFile.getAbsolutePath() + ",exist:" + targetFile.exists());
        }
        return success;
    }
}
