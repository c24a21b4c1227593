/*
 * Computes a file's MD5 digest by streaming it through MessageDigest in 8 KB chunks and returns it
 * as a 32-character lowercase hex string, or an empty string if any exception occurs; the stream
 * is closed in finally.
 */
package com.luojilab.ddsopatchlib.utils;

import org.apache.commons.codec.binary.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5Util {

    private final static String MD5 = "MD5";

    /***
     * 根据传进来的文件,生成相应的MD5值
     * @param file 文件
     * @return 返回MD5值
     */
    public static synchronized String getFileMD5(File file) {
        MessageDigest digest;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance(MD5);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return new String(Hex.encodeHex(digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string signals failure, for example a missing file, so callers must compare
            // against "" rather than null.
            return "";
        } finally {
            try {
                if (null != in) {in.close();}
            } catch (IOException ex) {ex.printStackTrace();}
        }
    }


}
