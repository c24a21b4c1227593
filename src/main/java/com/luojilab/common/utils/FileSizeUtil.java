package com.luojilab.common.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size of a file or of a whole folder tree, as a number in a chosen unit or as readable text.
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB), rounded to two decimals. A missing
     * path counts as 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return filePath == null ? 0 : getFileOrFilesSize(new File(filePath), sizeType);
    }

    public static double getFileOrFilesSize(File file, int sizeType) {
        return formatFileSize(getSize(file), sizeType);
    }

    /**
     * Readable size with the largest unit under which it stays at least 1, e.g. "1.50MB".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return filePath == null ? formatFileSize(0) : formatFileSize(getSize(new File(filePath)));
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }

    private static double formatFileSize(long size, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_B:
                value = size;
                break;
            case SIZETYPE_KB:
                value = (double) size / 1024;
                break;
            case SIZETYPE_MB:
                value = (double) size / 1048576;
                break;
            case SIZETYPE_GB:
                value = (double) size / 1073741824;
                break;
            default:
                value = 0;
                break;
        }
        return Math.round(value * 100) / 100.0;
    }
}
