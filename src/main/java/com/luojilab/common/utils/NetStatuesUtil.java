package com.luojilab.common.utils;

public class NetStatuesUtil {

    public static boolean isNetWorkError(int code) {
        // A fixed set of codes counts as network errors. Any other value returns false.
        if (code == 800 || code == 900 || code == 701 || code == 700 || code == 702 || code == 944) {
            return true;
        }
        return false;
    }

    public static boolean isServerError(int code) {
        // Any code of 400 or higher counts, including the network codes above.
        if (code >= 400) {
            return true;
        }
        return false;
    }

}
