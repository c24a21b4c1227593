package com.luojilab.ddlibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Locale;

public class FileMd5Util {

    /**
     * 获取文件的MD5值: 32 lower-case hex digits.
     * @return 返回null为获取失败
     */
    public static String getMD5(final File file) {
        try (FileInputStream fileInput = new FileInputStream(file)) {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fileInput.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, length);
            }
            StringBuilder sb = new StringBuilder(32);
            for (byte b : messagedigest.digest()) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A byte count for display: "B" under 1 KB, then "KB", "MB" and "GB" with two decimals, e.g.
     * 1536 gives "1.50KB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value /= 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        return String.format(Locale.US, "%.2fGB", value / 1024.0);
    }
}
