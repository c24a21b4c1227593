/*
 * Verifies live message signatures. The fields are joined without separators and placed between
 * two copies of the live key base. That text is hashed with MD5 and compared to the supplied sign.
 * The three checks differ only in which fields they include and in what order.
 */
package com.luojilab.bschool.live.message.sign;

import com.iget.baselib.BaseApi;
import com.luojilab.utils.security.MD5Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MessageSignHelper {

    public static boolean checkLiveRecordSign(String type, String isPrivate, String client, String timestamp, String targetSign) {
        String keyBase = BaseApi.getLiveKeyBase();
        // For type "t", isPrivate "0", client "c" and timestamp "9", the hashed text is keyBase +
        // "t0c9" + keyBase. A null field is appended as the four letters null.
        String textSign = MD5Util.makeMD5(appendStr(keyBase, type, isPrivate, client, timestamp, keyBase));
        return signEquals(textSign, targetSign);
    }

    public static boolean checkDeleteLiveRecordSign(String type, String recordId, String targetSign) {
        String keyBase = BaseApi.getLiveKeyBase();
        String textSign = MD5Util.makeMD5(appendStr(keyBase, type, recordId, keyBase));
        return signEquals(textSign, targetSign);
    }

    public static boolean checkLiveQuestionSign(String type, String timestamp, String targetSign) {
        String keyBase = BaseApi.getLiveKeyBase();
        String textSign = MD5Util.makeMD5(appendStr(keyBase, type, timestamp, keyBase));
        return signEquals(textSign, targetSign);
    }

    /**
     * Either sign being null counts as a mismatch; otherwise the UTF-8 bytes must match exactly,
     * so hex letter case matters.
     */
    private static boolean signEquals(String textSign, String targetSign) {
        if (textSign == null || targetSign == null) {
            return false;
        }
        return MessageDigest.isEqual(textSign.getBytes(StandardCharsets.UTF_8),
                targetSign.getBytes(StandardCharsets.UTF_8));
    }


    private static String appendStr(String... values) {
        // A null varargs array yields an empty string rather than throwing.
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        return sb.toString();
    }

}
