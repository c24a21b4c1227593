/*
 * Static string helpers: masks and addresses printed as four octets joined by decoded separator
 * strings, reversal, a whole-string pattern test, splitting on a literal separator and emptiness
 * checks. The pattern is decoded once when the class loads. The separators are decoded again on
 * every call. No other state is shared between the methods.
 */
package cn.zenbedex.android.core.probe;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class StringHelper {
    private static final Pattern PATTERN = Pattern.compile(
            decode("62432f325b5e282d5d147b5c5e282c5c340d2d125e28295957560d6e560d78344147332f325b5e282d5d147b5c5e282c5c340d2d125e28295957560d6e560d7835677d7b6c",
            92));

    // Decodes a hex string whose bytes are chained together with XOR.
    private static String decode(String str, int i) {
        try {
            int length = str.length() >> 1;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index << 1;
                bytes[index] = (byte) ((("0123456789abcdef".indexOf(chars[offset]) << 4) | "0123456789abcdef".indexOf(chars[offset + 1])) & 255);
            }
            // The key comes from the second argument XORed with 105. As in the loop below, each
            // byte after the first also depends on the decoded byte before it.
            byte key = (byte) (i ^ 105);
            bytes[0] = (byte) (bytes[0] ^ '<');
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (bytes[index] ^ bytes[index - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * For example, prefixLength = 24 gives the octets 255, 255, 255, 0. Java keeps only the low five
     * bits of the shift count, so prefixLength = 0 gives the same result as prefixLength = 32.
     */
    public static String prefixToMask(int prefixLength) {
        int mask = -1 << (32 - prefixLength);
        // The unsigned shift keeps the top octet in 0 to 255 without masking. The lower octets
        // need & 255 because >> copies the sign bit.
        return (mask >>> 24) + decode("12", 72) + ((mask >> 16) & 255) + decode("12", 48) + ((mask >> 8) & 255) + decode("12", 51) + (mask & 255);
    }

    public static String reverse(String str) {
        // Null and empty input come back unchanged rather than as a new string.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return new StringBuilder(str).reverse().toString();
    }

    public static boolean matchesPattern(String str) {
        // matches() requires the whole string to fit the pattern, not just a part of it. str must
        // be non-null.
        return PATTERN.matcher(str).matches();
    }

    public static String intToIp(int ip) {
        // The lowest byte is printed first. For example, ip = 0x0100A8C0 prints 192, 168, 0, 1 in
        // that order.
        return (ip & 255) + decode("12", 49) + ((ip >> 8) & 255) + decode("12", 67) + ((ip >> 16) & 255) + decode("12", 59) + ((ip >>> 24) & 255);
    }

    public static List<String> split(String source, String separatorChars) {
        List<String> list = new ArrayList();
        // The separator is matched as one literal substring, and empty pieces are dropped. For
        // example, split(",a,,b,", ",") strips the leading comma, adds "a", strips the doubled
        // comma, adds "b" and leaves "", giving [a, b].
        if (source == null || source.length() == 0) {
            return list;
        }
        if (separatorChars == null || separatorChars.length() == 0) {
            list.add(source);
            return list;
        } else if (source.equals(separatorChars)) {
            return list;
        } else {
            int indexOf;
            int len;
            while (true) {
                indexOf = source.indexOf(separatorChars);
                if (indexOf == -1) {
                    break;
                }
                if (indexOf == 0) {
                    source = source.substring(source.indexOf(separatorChars) + separatorChars.length());
                } else if (source.indexOf(separatorChars) <= 0) {
                    continue;
                } else {
                    len = source.indexOf(separatorChars);
                    list.add(source.substring(0, len));
                    source = source.substring(len + separatorChars.length());
                }
            }
            // The last piece is kept only if isEmpty rejects it, so a whitespace-only tail is
            // dropped while whitespace-only middle pieces are kept.
            if (!isEmpty(source)) {
                list.add(source);
            }
            return list;
        }
    }

    public static boolean isEmpty(String str) {
        // Trimming makes whitespace-only strings count as empty.
        return str == null || "".equals(str.trim()) || str.length() == 0;
    }

    // Checks every argument.
    public static boolean isAllEmpty(String... strArr) {
        // Whitespace is not trimmed here, unlike isEmpty.
        for (int i = 0; i < strArr.length; i++) {
            String str = strArr[i];
            // The method returns false at the first non-empty argument. Called with no arguments,
            // it never enters the loop and returns true.
            if (!(str == null || "".equals(str) || str.length() <= 0)) {
                return false;
            }
        }
        return true;
    }

}
