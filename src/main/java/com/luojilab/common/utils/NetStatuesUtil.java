/*
 * Classifies integer status codes: isNetWorkError is true only for the six listed StatusCode
 * constants, and isServerError is true for any code of 400 or more.
 */
package com.luojilab.common.utils;

import com.luojilab.netsupport.netcore.datasource.retrofit.StatusCode;

public class NetStatuesUtil {

    public static boolean isNetWorkError(int code) {
        if (code == StatusCode.NET_NONE || code == StatusCode.NET_ERROR || code == StatusCode.NET_UNKNOWN_HOST || code == StatusCode.NET_TIMEOUT || code == StatusCode.NET_CONNECT_ERROR || code == StatusCode.DATA_LOAD_FAILED) {
            return true;
        }
        return false;
    }

    public static boolean isServerError(int code) {
        if (code >= 400) {
            return true;
        }
        return false;
    }

}
