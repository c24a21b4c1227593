/*
 * Processes a downloaded .tgz patch archive. It checks the archive's MD5 against the SoFixInfo,
 * unpacks it into the download directory and verifies the unpacked .so files. It then renames the
 * download directory to the fix directory named by the fix flag. Only after that move succeeds
 * does it store the SoFixInfo and then the new fix path, which CheckLocalSoAction later reads. Any
 * failure before the move either returns or deletes the download directory, and leaves the stored
 * path data untouched.
 */
package com.luojilab.ddsopatchlib.runner;

import android.text.TextUtils;

import com.luojilab.ddsopatchlib.DDSoPathInfo;
import com.luojilab.ddsopatchlib.entity.SoFixInfo;
import com.luojilab.ddsopatchlib.utils.DDLogUtil;
import com.luojilab.ddsopatchlib.utils.FileMd5Util;
import com.luojilab.ddsopatchlib.utils.FileUtil;
import com.luojilab.ddsopatchlib.utils.TgzFileDecompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载完so后对下载文件的处理
 */
public class CheckTgzFileAction implements Runnable {

    private String downloadZipFileName;
    private DDSoPathInfo ddSoPathInfo;
    private SoFixInfo soPathInfo;

    public CheckTgzFileAction(String downloadZipFileName, DDSoPathInfo ddSoPathInfo, SoFixInfo soPathInfo) {
        this.downloadZipFileName = downloadZipFileName;
        this.ddSoPathInfo = ddSoPathInfo;
        this.soPathInfo = soPathInfo;
    }

    @Override
    public void run() {
        // The archive is expected inside the download directory, which is where GetUpdateAction
        // asks the patch source to save it.
        File file = new File(FileUtil.getDownloadSoZipPath(ddSoPathInfo.getContext()), downloadZipFileName);
        //1. 对下载的SoPathZIP进行完整性校验
        String md5 = FileMd5Util.getFileMD5(file);
        if (TextUtils.isEmpty(md5)) {
            DDLogUtil.i("服务器返回的zip MD5为空");
            return;
        }

        String md5key = soPathInfo.getZipMd5Key();
        // md5 is non-empty here, so calling equals on it is fine; a null expected key just fails
        // the match.
        if (!md5.equals(md5key)) {
            ddSoPathInfo.getDDSoErrorCallback().onError(new Throwable(), "下载的SoPathZIP MD5校验失败");
            return;
        }
        DDLogUtil.i("下载的SoPathZIP MD5 校验成功  --开始解压");

        //2.对下载的SoPathZIP进行解压
        boolean hasUnzip = unZipDownloadFile(file);
        if (!hasUnzip) {
            // Deletes the whole download directory, including any partly unpacked files.
            FileUtil.delete(new File(FileUtil.getDownloadSoZipPath(ddSoPathInfo.getContext())));
            return;
        }
        //2.1对解压后so文件进行完整性校验
        if (!checkDownloadFileContentIntegrity()) {
            FileUtil.delete(new File(FileUtil.getDownloadSoZipPath(ddSoPathInfo.getContext())));
            return;
        }

        // The destination is the fix root plus the fix flag; for example, flag 3 gives a
        // subdirectory named 3.
        File fixSoPath = new File(FileUtil.getFixSoRootPath(ddSoPathInfo.getContext()), String.valueOf(soPathInfo.getFixFlag()));

        // Removes an older copy stored under the same flag before the move.
        FileUtil.delete(fixSoPath);//如果存在就删除

        File downloadFile = new File(FileUtil.getDownloadSoZipPath(ddSoPathInfo.getContext()));
        if (!fixSoPath.exists()) {
            fixSoPath.mkdirs();
        }
        //移动so文件到fixSo 目录
        boolean mv = downloadFile.renameTo(fixSoPath);
        if (!mv) {
            DDLogUtil.i("解压成功，校验成功,移动文件失败");
            return;
        }
        DDLogUtil.i("解压成功，校验成功，移动文件成功");

        //保存so修复信息
        boolean savePathINfo = ddSoPathInfo.getPathSPManager().saveCheckSoPathInfo(soPathInfo);
        if (!savePathINfo)
            return;

        ddSoPathInfo.getPathSPManager().saveFixSoPath(fixSoPath.getAbsolutePath());//app 等待替换
        DDLogUtil.i("CheckTgzFileAction so更新完成 so path为：" + fixSoPath.getAbsolutePath() + "，等待挂载");
    }

    /**
     * Extracts the archive into its own parent directory with TgzFileDecompressor and returns
     * false on any exception. The finally block deletes the archive in both outcomes, so a failed
     * archive must be downloaded again.
     */
    public static boolean unZipDownloadFile(File file) {
        String outPath = file.getParent();
        try {
            TgzFileDecompressor.unTarGZ(file, outPath);
            DDLogUtil.d("解压成功,解压到目录:" + outPath);
        } catch (Exception e) {
            DDLogUtil.i("TgzFileAction 下载的SoPathZIP 解压失败");
            e.printStackTrace();
            return false;
        } finally {
            DDLogUtil.i("TgzFileAction 删除下载的SoPathZIP");
            FileUtil.delete(file);
        }
        return true;
    }


    /**
     * Unlike CheckLocalSoAction.checkSoZipIntegrity, this counts only names ending in .so. For
     * example, a list of 2 and a directory holding a.so, b.so and readme gives 2 == 2, and the
     * check goes on to the MD5 comparisons. A count mismatch is reported through the error
     * callback, while a missing file or wrong digest is only logged.
     */
    public boolean checkDownloadFileContentIntegrity() {
        List<SoFixInfo.FileListBean> file_list = soPathInfo.getFileList();
        if (file_list == null) {
            DDLogUtil.i("校验内容的完整性时 接口返回File_list ==null");
            return false;
        }
        //校验完整性
        File downloadPath = new File(FileUtil.getDownloadSoZipPath(ddSoPathInfo.getContext()));
        String[] unZipSoFileNames = downloadPath.list();
        List<String> soNames = new ArrayList<>();
        if (unZipSoFileNames != null && unZipSoFileNames.length > 0) {
            for (int i = 0; i < unZipSoFileNames.length; i++) {
                String fileName = unZipSoFileNames[i];
                if (fileName.endsWith(".so")) {
                    soNames.add(fileName);
                }
            }
        }
        if (soNames.size() != file_list.size()) {
            ddSoPathInfo.getDDSoErrorCallback().onError(new Throwable(), "下载数目异常，下载列表有：" + file_list.size() + "个," + "压缩包里有 " + soNames.size() + "个");
            return false;
        }
        for (SoFixInfo.FileListBean fileListBean : file_list) {
            String fileName = fileListBean.getFileName();
            String so_md5 = fileListBean.getMd5key();
            File file = new File(downloadPath, fileName);
            if (!file.exists()) {
                DDLogUtil.d("校验内容的完整性时发现文件不存在，fileName:" + fileName);
                return false;
            }
            //校验md5
            String md5 = FileMd5Util.getFileMD5(file);
            if (!TextUtils.equals(md5, so_md5)) {
                DDLogUtil.d("校验压缩包内容的完整性失败:" + "fileName:" + fileName);
                return false;
            }
        }
        DDLogUtil.d("校验压缩包内容全部成功");
        return true;
    }


}
