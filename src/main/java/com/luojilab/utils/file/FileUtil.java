/*
 * File and asset helpers for Android storage. Deletion goes through delFile, which deletes a plain
 * file directly and hands a directory to removeDirRecurion. The delFileInDiskIO variants run that
 * work on the ThreadUtils disk executor and report to a DeleteFileCallback on the main thread.
 * Directory size is summed by a similar depth-counted walk, with MAX_RESURSION_DEEP bounding each
 * walk's own recursion. Other methods check free external storage, create directories with status
 * codes, append text to files, copy assets or files, and read asset or file text into one string.
 */
package com.luojilab.utils.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;

public class FileUtil {

    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    public static final int ALREADY_EXIST = 1;

    /**
     * Depth at which the directory walks stop recursing into themselves; removeDirRecurion and
     * getDirSizeRecurion each handle deeper entries differently.
     */
    private static final int MAX_RESURSION_DEEP = 30;

    /**
     * Receives the outcome of delFileInDiskIO on the main thread: delete with the combined result,
     * or failed when an exception escaped the deletion.
     */
    public interface DeleteFileCallback {

        void delete(boolean isSuccess);

        void failed(Exception ex);
    }

    public static boolean isEnoughSpace(long size) {
        boolean isEnough = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Free bytes are available blocks times block size. The check is strict, so a size
            // equal to the free space reports false, and unmounted external storage also reports
            // false.
            if (size < availCount * blockSize) {
                isEnough = true;
            }
        }
        return isEnough;
    }

    public static boolean delFile(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }

        return delFile(new File(pathName));
    }

    /**
     * 清除多个文件或文件夹
     */
    public static void delFileInDiskIO(final File[] files, final DeleteFileCallback callback) {
        ThreadUtils.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isSuccess = true;
                    for (int i = 0; i < files.length; i++) {
                        // &= does not short-circuit, so every file is still attempted after one
                        // fails, and the result is true only if all succeed.
                        isSuccess &= delFile(files[i]);
                    }
                    if (callback != null) {
                        // Copied into a final local so the lambda can capture it.
                        final boolean isSuc = isSuccess;
                        ThreadUtils.getInstance().mainThread().execute(() -> callback.delete(isSuc));
                    }
                } catch (Exception e) {
                    // An exception, such as one from a null files array, skips the delete callback
                    // and reports failed on the main thread instead.
                    if (callback != null) {
                        ThreadUtils.getInstance().mainThread().execute(() -> callback.failed(e));
                    }
                }
            }
        });
    }

    /**
     * 异步清除文件或文件夹
     */
    public static void delFileInDiskIO(final File file, final DeleteFileCallback callback) {
        ThreadUtils.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isSuccess = delFile(file);
                    if (callback != null) {
                        ThreadUtils.getInstance().mainThread().execute(() -> callback.delete(isSuccess));
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        ThreadUtils.getInstance().mainThread().execute(() -> callback.failed(e));
                    }
                }
            }
        });
    }

    public static boolean delFile(File file) {
        if (!isFileExist(file)) {
            // A null or missing path counts as already deleted and returns true.
            return true;
        }

        if (file.isDirectory()) {
            return removeDirRecurion(file.getAbsolutePath(), 0);
        }

        return file.delete();
    }

    public static boolean isFileExist(File path) {
        if (null == path) {
            return false;
        }
        return path.exists();
    }

    /**
     * 递归删除
     */
    private static boolean removeDirRecurion(String folderPath, int refDeep) {
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }

        boolean isSuccess;
        File folder = new File(folderPath);
        if (!folder.exists()) {
            return true;
        }

        // listFiles returns null when the path is not a directory or cannot be read; the folder is
        // then deleted directly.
        File[] children = folder.listFiles();

        // Underlying io error?

        if (children == null) {
            isSuccess = folder.delete();
            return isSuccess;
        }

        for (File file : children) {
            // limit the recursion depth; deeper entries go through delFile
            if (file.isDirectory() && refDeep < MAX_RESURSION_DEEP) {
                // The child's own result is ignored. A child left behind keeps the folder
                // non-empty, so folder.delete below fails and carries that failure up.
                removeDirRecurion(file.getAbsolutePath(), refDeep + 1);
            } else {
                // For a directory past the depth limit, delFile calls removeDirRecurion again
                // starting at depth 0, so the walk continues with a fresh count.
                delFile(file);
            }
        }
        isSuccess = folder.delete();

        return isSuccess;
    }

    public static long getDirSize(String folderPath) {
        return getDirSizeRecurion(folderPath, 0);
    }

    private static long getDirSizeRecurion(String folderPath, int refDeep) {
        if (TextUtils.isEmpty(folderPath)) {
            return 0;
        }
        long totalSize = 0;
        File dir = new File(folderPath);
        if (!isDirExist(dir)) {
            return 0;
        }

        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }

        for (File file : children) {
            // Past the depth limit a directory goes to getFileSize, which returns 0 for
            // directories, so content below that depth is not counted.
            if (file.isDirectory() && refDeep < MAX_RESURSION_DEEP) {
                totalSize += getDirSizeRecurion(file.getAbsolutePath(), refDeep + 1);
            } else {
                totalSize += getFileSize(file);
            }
        }
        return totalSize;
    }

    /**
     * 获取文件大小, 目录返回0
     */
    public static long getFileSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        return getFileSize(new File(filePath));
    }

    public static long getFileSize(File file) {
        if (!isFileExist(file)) {
            return 0;
        }
        if (file.isDirectory()) {
            return 0;
        } else {
            return file.length();
        }
    }

    public static boolean isDirExist(File file) {
        return isFileExist(file) && file.isDirectory();
    }

    public static int createDir(String path) {
        File folder = new File(path);
        String dir = null;
        // Any existing path, file or directory, returns ALREADY_EXIST without its type being
        // checked.
        if (folder.exists()) {
            return ALREADY_EXIST;
        }

        if (!path.endsWith(File.separator)) {
            dir = path + File.separator;
        }

        // mkdirs also creates missing parents; FAILED is returned when the path cannot be created.
        if (folder.mkdirs()) {
            return SUCCESS;
        }

        return FAILED;
    }

    /**
     * 将字符串写入到文本文件中
     */
    public static void writeStringToFile(String filePath, String hisStr) {
        BufferedWriter bufferedWriter = null;
        try {
            // The true flag opens the file in append mode, so repeated calls add to its end. Text
            // is written in the platform default charset.
            OutputStreamWriter writerStream = new OutputStreamWriter(
                    new FileOutputStream(filePath, true));
            bufferedWriter = new BufferedWriter(writerStream);
            bufferedWriter.write(hisStr);
        } catch (Exception e) {
            // Errors are printed, not thrown, so callers get no signal that the write failed.
            // Closing the buffered writer flushes it and closes the underlying stream.
            e.printStackTrace();
        }finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 从Assets文件夹复制文件到SD卡
     *
     * @param context
     * @param assetPath Assets目录下的某一文件或文件夹
     * @param sdcardPath 想要放置到sd卡中的文件路径
     */
    public static void copyAssetFilesToSdcard(Context context, String assetPath, String sdcardPath) {
        try {
            String[] fileList = context.getAssets().list(assetPath);
            // AssetManager.list returns the entries of a folder, so a non-empty result is treated
            // as a folder and copied recursively. An empty folder falls to the file branch, where
            // open fails and the exception is printed.
            if (fileList.length > 0) {//如果是文件夹
                new File(sdcardPath).mkdirs();
                for (String file : fileList) {//递归，将该文件夹下的所有文件和文件夹复制
                    copyAssetFilesToSdcard(context, assetPath + "/" + file, sdcardPath + "/" + file);
                }
            } else {//如果是文件
                try (InputStream is = context.getAssets().open(assetPath);
                     FileOutputStream fos = new FileOutputStream(new File(sdcardPath))) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // A single transferFrom call copies up to the source size, starting at position 0 of
            // the destination.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            // Both channels are closed even when opening the second one or the transfer throws;
            // the IOException still reaches the caller.
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
        if (dst == null) {
            return false;
        }

        // Success means the destination exists and is non-empty, so copying an empty source
        // returns false.
        return dst.exists() && dst.length() > 0;
    }

    public static String getJsonFromAsset(String assetsFileName, Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(assetsFileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // Lines are joined without line breaks. On an IOException, the text read so
                    // far, possibly empty, is returned.
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    public static String getJsonFromFile(String filePath, Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            File file = new File(filePath);
            // A missing file yields an empty JSON object string, "{}", instead of an empty string.
            if (!file.exists()) return new JsonObject().toString();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

}
