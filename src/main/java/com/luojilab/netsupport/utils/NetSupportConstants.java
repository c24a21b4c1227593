/*
 * Persists the gateway token and user id as strings through NetSupportSPUtil; AuthHttpHeaderHelper
 * reads the token when signing requests.
 */
package com.luojilab.netsupport.utils;

import android.text.TextUtils;
import android.util.Log;

public class NetSupportConstants {


    private static final String AUTH_VERSION_2_TOKEN = "AUTH_VERSION_2_TOKEN";
    private static final String AUTH_VERSION_2_UID = "AUTH_VERSION_2_UID";

    public static String getToken() {
        // Returns "" when nothing was stored.
        return NetSupportSPUtil.getInstance().getString(AUTH_VERSION_2_TOKEN, "");
    }

    public static String getUid() {
        return NetSupportSPUtil.getInstance().getString(AUTH_VERSION_2_UID, "");
    }

    public static void clear() {
        // Clears by writing empty strings rather than removing the keys, so the getters then
        // return "".
        setTokenInfo("", "");
    }

    public static void setTokenInfo(String uid, String token) {
        NetSupportSPUtil.getInstance().putString(AUTH_VERSION_2_TOKEN, token);
        NetSupportSPUtil.getInstance().putString(AUTH_VERSION_2_UID, uid);
        // The uid is logged in full, and the token only as *** when non-empty.
        Log.e("tokenInfo-uid:", "U:" + uid);
        // 不输出token明文
        Log.e("tokenInfo-token:", "token" + (TextUtils.isEmpty(token) ? "" : "***"));
    }


}
