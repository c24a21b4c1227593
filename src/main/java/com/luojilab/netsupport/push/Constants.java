/*
 * Shared string constants for the push module: a log tag, key names for push status, last token,
 * last push type, last logged-in user and the subscribing topic, and one name for each push
 * platform.
 */
package com.luojilab.netsupport.push;

public class Constants {
    public static final String TAG = "push_tag";

    public static final String PUSH_STATUS_KEY = "PUSH_STATUS_KEY";
    public static final String LAST_PUSH_TOKEN = "LAST_PUSH_TOKEN";
    public static final String LAST_PUSH_TYPE = "LAST_PUSH_TYPE";
    public static final String LAST_LOGINED_USERID = "LAST_LOGINED_USERID";

    public static final String PUSH_SUBSCRIBING_TOPIC = "PUSH_SUBSCRIBING_TOPIC";

    public static final String XIAOMI = "XIAOMI";
    public static final String HUAWEIV5 = "HUAWEIV5";
    public static final String MEIZU = "MEIZU";
    public static final String GETUI = "GETUI";

    public static final String MI_PUSH_ONLINE = "p_default";
    public static final String MI_PUSH_OFFLINE = "t_default";
}
