/*
 * Static helpers for push setup. They persist the last chosen push mode through MMKV, map a device
 * token to a channel name by its prefix, and pick the topic by server environment.
 */
package com.luojilab.netsupport.push.utils;

import com.luojilab.ddlibrary.baseconfig.SYB_Config;
import com.luojilab.utils.MMKVUtil;

public class PushUtil {
    public static final String OPPO = "OPPO";
    public static final String VIVO = "VIVO";
    public static final String XIAOMI = "XIAOMI";
    public static final String HUAWEIV5 = "HUAWEIV5";
    public static final String GETUI = "GETUI";

    public static final String PUSH_GETUI_OFFLINE = "t_default";//测试
    public static final String PUSH_GETUI_ONLINE = "p_default";//线上
    public static final String LAST_PUSH_TYPE = "LAST_PUSH_TYPE";

    public static final String DEVICE_TOKEN_HW = "HW_";//华为
    public static final String DEVICE_TOKEN_XM = "XM_";//小米
    public static final String DEVICE_TOKEN_OP = "OP_";//oppo
    public static final String DEVICE_TOKEN_VV = "VV_";//vivo

    /**
     * 保存基础push模式
     *
     * @param type 推送类型
     */
    public static void savePushType(int type) {
        MMKVUtil.put(LAST_PUSH_TYPE, type);
    }

    /**
     * 获取基础push模式
     */
    public static int getPushType() {
        // Reads the same LAST_PUSH_TYPE key that savePushType writes.
        return MMKVUtil.getInt(LAST_PUSH_TYPE);
    }

    /**
     * Prefixes are checked in order and the first match wins. A token starting with "VV_" maps to
     * its matching constant, while one with none of the four prefixes falls back to GETUI.
     */
    public static String getPushChannel(String deviceInfo) {
        String pushChannel = GETUI;
        if (deviceInfo.startsWith(DEVICE_TOKEN_HW)) {
            pushChannel = HUAWEIV5;
        } else if (deviceInfo.startsWith(DEVICE_TOKEN_XM)) {
            pushChannel = XIAOMI;
        } else if (deviceInfo.startsWith(DEVICE_TOKEN_OP)) {
            pushChannel = OPPO;
        } else if (deviceInfo.startsWith(DEVICE_TOKEN_VV)) {
            pushChannel = VIVO;
        } else {
            pushChannel = GETUI;
        }
        return pushChannel;
    }

    public static String getPushTopic() {
        // Only an exact match of SYB_Config.server against this literal selects p_default; any
        // other value gives t_default.
        if (SYB_Config.server.equals("线上")) {
            return PUSH_GETUI_ONLINE;
        }
        return PUSH_GETUI_OFFLINE;
    }
}
