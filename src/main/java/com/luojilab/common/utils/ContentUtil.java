package com.luojilab.common.utils;

/**
 * Small shared values: the GeTui push client id of this run, and string cutting.
 */
public class ContentUtil {

    private static String sGeTuiClientId;

    public static void setGeTuiClientid(String clientId) {
        sGeTuiClientId = clientId;
    }

    public static String getGeTuiClientid() {
        return sGeTuiClientId;
    }

    /**
     * The part of text from the first start to the last end, both included, e.g. the JSON object
     * in "intent:#Intent;S.payload={...};end". Null text gives null; a missing marker gives "".
     */
    public static String getSubstring(String text, String start, String end) {
        if (text == null) {
            return null;
        }
        int from = text.indexOf(start);
        int to = text.lastIndexOf(end);
        if (from < 0 || to < 0 || to < from) {
            return "";
        }
        return text.substring(from, to + end.length());
    }
}
