/*
 * Holds the app ID, key and secret for each vendor push platform as mutable static fields. Each
 * field starts with a fixed string and is replaced by its setter. The GeTui ID and key have no
 * setters, so they keep their initial values.
 */
package com.luojilab.netsupport.push;

public class ConstantsKeyID {

    public static String MIPUSH_APP_ID = "MIPUSH_APP_ID_PLACEHOLDER";
    public static String MIPUSH_APP_KEY = "MIPUSH_APP_KEY_PLACEHOLDER";
    public static String FLYMEPUSH_APP_ID = "FLYMEPUSH_APP_ID_PLACEHOLDER";
    public static String FLYMEPUSH_APP_KEY = "FLYMEPUSH_APP_KEY_PLACEHOLDER";

    /**
     * Huawei is configured with an ID and a secret rather than an ID and a key.
     */
    public static String HUAWEIPUSH_APP_ID = "HUAWEIPUSH_APP_ID_PLACEHOLDER";
    public static String HUAWEIPUSH_APP__SECRET = "HUAWEIPUSH_APP_SECRET_PLACEHOLDER";

    public static String GETUI_APP_ID = "GETUI_APP_ID_PLACEHOLDER";
    public static String GETUI_APP_KEY = "GETUI_APP_KEY_PLACEHOLDER";

    /**
     * Each setter writes the shared static field directly, without validation; a null argument is
     * stored as given.
     */
    public static void setMiPushAppId(String miAppId) {
        MIPUSH_APP_ID = miAppId;
    }

    public static void setMiPushAppKey(String miAppKey) {
        MIPUSH_APP_KEY = miAppKey;
    }

    public static void setFlymepPushAppId(String appId) {
        FLYMEPUSH_APP_ID = appId;
    }

    public static void setFlymePushAppKey(String appKey) {
        FLYMEPUSH_APP_KEY = appKey;
    }

    public static void setHWPushAppId(String appId){
        HUAWEIPUSH_APP_ID = appId;
    }
    public static void setHWPushAppSecret(String appSecret){
        HUAWEIPUSH_APP__SECRET = appSecret;
    }
}
