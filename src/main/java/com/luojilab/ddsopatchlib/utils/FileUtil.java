/*
 * Builds the paths for downloaded so files under the app's internal files directory and offers
 * file creation and recursive deletion on them. The zip and fix directories nest as
 * filesDir/DDSoPath/DDSoZip and filesDir/DDSoPath/DDSoFixFile, while the occupied file sits beside
 * the root at filesDir/DDSoOccupiedFile. creatFile prepares the parent directories and an empty
 * file. delete dispatches to deleteSingleFile or deleteDirectory, which log each outcome through
 * DDLogUtil and return whether the removal succeeded.
 */
package com.luojilab.ddsopatchlib.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 *
 *   该类用来获取各种文件路径, 以及文件路径相关的文件操作API
 */
public class FileUtil {
    /**
     * 远程so下载的根目录
     **/
    private final static String SO_FILE_ROOT_PATH = "DDSoPath";

    /**
     * 无用so文件内容的文件, 将对应的无用so文件的内容删除替换为该文件内容
     **/
    private final static String SO_NULL_FILE_PATH = "DDSoOccupiedFile";

    /**
     * 远程so压缩文件的父目录
     **/
    private final static String SO_FILE_ZIP_PATH = "DDSoZip";

    /**
     * 需要修复的so文件的目录
     **/
    private final static String SO_FILE_FIX_PATH = "DDSoFixFile";


    /**
     * 远程so文件根目录
     * @param context 上下文环境
     * @return 返回远程so文件根目录
     */
    public static String getDownloadSoPath(Context context) {
        // Each getter reads getFilesDir again and joins the parts with File.separator; nothing is
        // created on disk.
        return context.getFilesDir().getAbsolutePath() + File.separator + SO_FILE_ROOT_PATH;
    }

    /**
     * 无用so文件内容的文件路径
     * @param context 上下文环境
     * @return 返回无用so文件内容的文件路径
     **/
    public static String getNullSoPath(Context context) {
        // This file sits directly under filesDir, not inside DDSoPath, so deleting the DDSoPath
        // tree leaves it in place.
        return context.getFilesDir().getAbsolutePath() + File.separator + SO_NULL_FILE_PATH;

    }

    /**
     * 获取远程so压缩文件下载的路径
     * @param context 上下文环境
     * @return 返回远程so压缩文件下载的路径
     **/
    public static String getDownloadSoZipPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + SO_FILE_ROOT_PATH + File.separator + SO_FILE_ZIP_PATH;
    }

    /**
     * 远程需要修改的so文件的父目录：DDSoPath/DDSoFixFile
     * @param context 上下文环境
     * @return 返回远程需要修改的so文件的父目录
     **/
    public static String getFixSoRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + SO_FILE_ROOT_PATH + File.separator + SO_FILE_FIX_PATH;
    }

    /**
     * 获取远程需要修复的so文件路径
     * @param context 上下文环境
     * @param fileMd5 需要修复的so文件path
     * @return 返回远程需要修复的so文件路径
     **/
    public static String getFixSoPath(Context context, String fileMd5) {
        // The argument becomes the last path segment unchanged; with filesDir /x/files and "abc"
        // the result is /x/files/DDSoPath/DDSoFixFile/abc.
        return context.getFilesDir().getAbsolutePath() + File.separator + SO_FILE_ROOT_PATH + File.separator + SO_FILE_FIX_PATH + File.separator + fileMd5;
    }

    /**
     * 创建文件
     * @param path 创建文件的路径
     * @return 返回创建的文件
     **/
    public static File creatFile(String path) {
        File file = new File(path);
        // The parent directories are created first, then createNewFile creates the file itself
        // when it does not exist yet.
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // An existing file is kept as is and not truncated, and the File is returned whether or
        // not creation succeeded.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                DDLogUtil.e("FileUtil-creatFile", "创建文件失败 err + "+e.getMessage());
            }
        }
        return file;
    }

    /**
     * 删除文件或者文件夹
     * @param file 需要删除的文件
     * @return 删除成功返回true, 否则返回false
     **/
    public static boolean delete(File file) {
        /**获取待删除文件夹路径**/
        String filePath = file.getAbsolutePath();
        // A missing path returns false, the same result as a failed deletion.
        if (!file.exists()) {
            // 文件不存在
            DDLogUtil.d("删除文件失败:" + file + "不存在！");
            return false;
        } else {
            //开始删除数据
            //判断是否是文件
            if (file.isFile()) {
                return deleteSingleFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除单个文件
     * @param filePath    被删除文件的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    private static boolean deleteSingleFile(String filePath) {
        // Rechecks existence and type because it is also called for each entry from
        // deleteDirectory.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                DDLogUtil.d("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                DDLogUtil.d("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            DDLogUtil.d("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * 删除目录及目录下的文件
     * @param filePath 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private static boolean deleteDirectory(String filePath) {
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            DDLogUtil.d("删除目录失败：" + filePath + "不存在！");
            return false;
        }
        // Works depth-first: the entries go first because File.delete fails on a non-empty
        // directory.
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Entries that are neither files nor directories are skipped and do not change flag.
        for (File file : files) {
            if (file.isFile()) {
                // 删除子文件
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) {
                    // The first failure stops the loop, leaving later entries and this directory
                    // in place and returning false.
                    break;
                }
            } else if (file.isDirectory()) {
                // 删除子目录
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            DDLogUtil.d("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            DDLogUtil.d(" 删除目录" + filePath + "成功！");
            return true;
        } else {
            DDLogUtil.d("删除目录：" + filePath + "失败！");
            return false;
        }

    }
}
