/*
 * Decides which native-library directory should be saved as the pending so path: the verified
 * patch directory, or an empty placeholder directory. checkLocal reads the stored SoFixInfo. If
 * that info is missing, belongs to another app version, or its patch directory fails the per-file
 * MD5 check, it deletes the patch files, clears the path store, creates the placeholder directory
 * and saves that path instead. The resulting SoFixInfo is handed to the optional callback; it is
 * either the stored info or a default for the current version.
 */
package com.luojilab.ddsopatchlib.runner;

import android.content.Context;
import android.text.TextUtils;

import com.luojilab.ddsopatchlib.DDSoPathInfo;
import com.luojilab.ddsopatchlib.callback.IActionCallback;
import com.luojilab.ddsopatchlib.entity.SoFixInfo;
import com.luojilab.ddsopatchlib.manager.FileManager;
import com.luojilab.ddsopatchlib.utils.DDLogUtil;
import com.luojilab.ddsopatchlib.utils.FileMd5Util;
import com.luojilab.ddsopatchlib.utils.FileUtil;

import java.io.File;
import java.util.List;

/**
 * 检查本地已保存的so修复信息，并设置等待挂载的so path
 */
public class CheckLocalSoAction implements Runnable {
    private DDSoPathInfo ddSoPathInfo;
    private IActionCallback actionCallback;

    public CheckLocalSoAction(DDSoPathInfo ddSoPathInfo, IActionCallback callback) {
        this.ddSoPathInfo = ddSoPathInfo;
        this.actionCallback = callback;
    }

    @Override
    public void run() {
        checkLocal(ddSoPathInfo, actionCallback);
    }

    /**
     * Static so it can be called directly as well as through run(). The stored version is compared
     * with the app version, so after an app upgrade any patch saved for the old version is
     * discarded.
     */
    public static void checkLocal(DDSoPathInfo ddSoPathInfo, IActionCallback callback) {
        SoFixInfo soPathInfo = ddSoPathInfo.getPathSPManager().getCheckSoPathInfo();
        Context mApplication = ddSoPathInfo.getContext();
        String appVersion = ddSoPathInfo.getVersion();
        if (soPathInfo==null||!soPathInfo.getVersion().equals(appVersion)) {
            // Runs before saveFixSoPath, so the placeholder path is written after the stored data
            // has been cleared.
            clearAllSoPath(mApplication, ddSoPathInfo);
            String nullSoPath = FileUtil.getNullSoPath(mApplication);
            // Replaces the rejected info, so the callback receives a default entry for the current
            // app version instead of null or stale data.
            soPathInfo = SoFixInfo.getDefaultCheckSoPathInfo(appVersion);
            File nullSoFile = new File(nullSoPath);
            // Makes sure the saved placeholder path points at an existing directory.
            if (!nullSoFile.exists()) nullSoFile.mkdirs();
            ddSoPathInfo.getPathSPManager().saveFixSoPath(nullSoPath);
            DDLogUtil.i("CheckLocalSoAction 设置为空so文件， 等待挂载so path fixSoPath ：" + nullSoPath);
        } else {
            List<SoFixInfo.FileListBean> file_list = soPathInfo.getFileList();
            // The patch directory is looked up by the stored fix flag.
            String fixSoPath = FileUtil.getFixSoPath(mApplication, String.valueOf(soPathInfo.getFixFlag()));
            if (checkSoZipIntegrity(file_list, fixSoPath)) {
                DDLogUtil.i("CheckLocalSoAction 设置为下载成功so path， 等待挂载so path path ： " + fixSoPath);
                ddSoPathInfo.getPathSPManager().saveFixSoPath(fixSoPath);
            } else {
                // An incomplete or corrupt patch directory is handled exactly like a version
                // mismatch.
                clearAllSoPath(mApplication, ddSoPathInfo);
                String nullSoPath = FileUtil.getNullSoPath(mApplication);
                soPathInfo = SoFixInfo.getDefaultCheckSoPathInfo(appVersion);
                File nullSoFile = new File(nullSoPath);
                if (!nullSoFile.exists()) nullSoFile.mkdirs();
                ddSoPathInfo.getPathSPManager().saveFixSoPath(nullSoPath);
                DDLogUtil.i("CheckLocalSoAction 设置为空so文件， 等待挂载so path fixSoPath ：" + nullSoPath);
            }
        }
        // Reached on every path; soPathInfo may by now be the default replacement.
        if(callback!=null)callback.finish(soPathInfo);
    }

    /**
     * Removes the patch files on disk and everything held by the path store from getPathSPManager.
     */
    private static void clearAllSoPath(Context mApplication, DDSoPathInfo ddSoPathInfo) {
        FileManager.deleteSoFixFiles(mApplication);
        ddSoPathInfo.getPathSPManager().clear();
    }

    /**
     * Passes only when the directory holds exactly as many entries as file_list and every listed
     * file exists with a matching MD5. Every entry counts, not just .so files: 2 listed files and
     * 3 entries in the directory gives false. A missing directory makes list() return null, which
     * also fails. An empty file_list with an empty directory returns true.
     */
    public static boolean checkSoZipIntegrity(List<SoFixInfo.FileListBean> file_list, String fixSoPath) {
        // 对fixSo目录下的so文件进行完整性校验
        if (file_list == null) {
            DDLogUtil.i("校验内容的完整性时 接口返回File_list ==null");
            return false;
        }
        File fixSoRootFile = new File(fixSoPath);
        String[] unZipSoFileNames = fixSoRootFile.list();
        if (unZipSoFileNames == null || unZipSoFileNames.length != file_list.size()) {
            DDLogUtil.d("下载数目异常，下载列表有：" + file_list.size() + "个," + "压缩包里有 " + (unZipSoFileNames == null ? 0 : unZipSoFileNames.length) + "个");
            return false;
        }
        for (SoFixInfo.FileListBean fileListBean : file_list) {
            String fileName = fileListBean.getFileName();
            String so_md5 = fileListBean.getMd5key();
            File file = new File(fixSoPath, fileName);
            if (!file.exists()) {
                DDLogUtil.d("校验内容的完整性时发现文件不存在，fileName:" + fileName);
                return false;
            }
            //校验md5
            String md5 = FileMd5Util.getFileMD5(file);
            // TextUtils.equals treats two nulls as equal, so a null digest passes only when the
            // expected key is also null.
            if (!TextUtils.equals(md5, so_md5)) {
                DDLogUtil.d("校验压缩包内容的完整性失败:" + "fileName:" + fileName);
                return false;
            }
        }
        DDLogUtil.d("校验压缩包内容全部成功");
        return true;

    }

}
