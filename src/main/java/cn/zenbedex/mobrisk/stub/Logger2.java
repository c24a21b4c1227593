/*
 * Writes debug and warning lines to the Android log under one tag. The tag is decoded when the
 * class loads, by Base64 followed by an XOR against a repeating five-byte key.
 */
package cn.zenbedex.mobrisk.stub;

import android.util.Base64;
import android.util.Log;

public class Logger2 {

    private static final String TAG = decodeBase64("ORYaKgkGHickHQgg");
    /**
     * Public and mutable, so any caller can silence debug and warn. forceDebug logs regardless of
     * this flag.
     */
    public static boolean ENABLED = true;

    public static void debug(String msg) {
        if (ENABLED) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (ENABLED) {
            Log.w(TAG, msg);
        }
    }

    public static void forceDebug(String msg){
        Log.d(TAG, msg);
    }

    private static String decodeBase64(String result) {
        try {
            byte[] bytes = Base64.decode(result, 0);
            int bytesLen = bytes.length;
            byte[] keyBa = "mRHCz".getBytes();
            int keyLen = keyBa.length;
            for (int i = 0; i < bytesLen; i++) {
                bytes[i] ^= keyBa[i % keyLen];
            }

            result = new String(bytes, "utf-8");
        } catch (Exception e) {
            // Any decoding failure leaves the tag null.
            result = null;
        }
        return result;
    }
}
