/*
 * Defines shared static key strings for version flags and wraps MMKVUtil so a flag is stored or
 * read as a boolean under any key. The fields are public and not final, so any caller can reassign
 * them.
 */
package com.luojilab.bschool.data;

import com.luojilab.utils.MMKVUtil;

public class MeConstants {

    public static String sp_file = "update_version_file";

    public static String serverVersion = "";

    public static String redpoint_key = "app_version_redpoint_";

    public static String version_key = "app_version_key";

    public static void setAppVersionKey(String key, Boolean value) {
        MMKVUtil.put(key, value);
    }

    /**
     * Passes defaultValue through to MMKVUtil.getBoolean and returns that call's result unchanged.
     */
    public static Boolean getAppVersionKey(String key, boolean defaultValue) {
        return MMKVUtil.getBoolean(key, defaultValue);
    }

}
