package com.luojilab.common.utils;

public class TextUtil {

    /**
     * The text without its trailing whitespace (spaces, tabs, line breaks, full-width spaces);
     * leading whitespace is kept.
     */
    public static String trimEnd(char[] chars) {
        if (chars == null) {
            return "";
        }
        int end = chars.length;
        while (end > 0 && (Character.isWhitespace(chars[end - 1]) || chars[end - 1] == '\u3000')) {
            end--;
        }
        return new String(chars, 0, end);
    }
}
