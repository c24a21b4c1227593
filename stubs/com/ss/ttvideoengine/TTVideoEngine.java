// Stand-in for the Volcengine TTSDK video engine, which can't be had here (native, licensed): only the
// MD5 helper the app calls to name a course file. Playback is MediaPlayerPlayer's (player kit stand-in).
package com.ss.ttvideoengine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TTVideoEngine {

    /**
     * The lower-case hex MD5 of the string's UTF-8 bytes; null for null.
     */
    public static String computeMD5(String text) {
        if (text == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
