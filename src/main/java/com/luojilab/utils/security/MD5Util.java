package com.luojilab.utils.security;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null gives null.
     */
    public static String makeMD5(String text) {
        if (text == null) {
            return null;
        }
        return toHex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits; "" when the file can't be read.
     */
    public static String getFileMD5String(File file) {
        try {
            return toHex(digest(file));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The Content-MD5 value of a file upload: Base64 of the 16-byte MD5 digest.
     */
    public static String getContentMd5(File file) throws IOException {
        return Base64.encodeToString(digest(file), Base64.NO_WRAP);
    }

    private static byte[] digest(File file) throws IOException {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        }
        return md.digest();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
