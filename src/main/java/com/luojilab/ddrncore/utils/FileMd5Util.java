/*
 * Computes a file's MD5 digest by streaming its bytes through MessageDigest, then turns the digest
 * bytes into a string with RNSupportUtils.toHexString.
 */
package com.luojilab.ddrncore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileMd5Util {

    /**
     * 获取文件的MD5值
     * @param file 文件
     * @return 返回null为获取失败
     */
    public static String getMD5(final File file) {
        FileInputStream fileInput = null;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            fileInput = new FileInputStream(file);
            // Reading in 8192-byte chunks keeps a large file from being loaded whole; an empty
            // file skips the loop and still yields the digest of zero bytes.
            byte[] buffer = new byte[8192];
            int length = -1;
            while ((length = fileInput.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, length);
            }

            String encode = RNSupportUtils.toHexString(messagedigest.digest());

            return new String(encode);
        } catch (Exception ex) {
            // Any failure, such as a missing file, ends in the null return below.
            ex.printStackTrace();
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }
}
