/*
 * Builds upstream in-app push messages and hands them to InAppPusher. Each public report method
 * builds a small JSON object with a "type" and a "value" and serialises it to a string. It passes
 * that string to sendInPushMsg, which wraps it as the "content" of an envelope carrying version,
 * message type, QoS, corrected time and a random id. A JSON error is printed and that message is
 * not sent.
 */
package com.luojilab.ddlibrary.baseservice.inapppush;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.InAppPusher;
import com.luojilab.netsupport.utils.TimeCorrection;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内push发送消息
 */

public class DDInPushSender {
    private static final String CONTENT_TYPE = "type";
    private static final String CONTENT_VALUE = "value";
    // 用来标识路由类型的事件
    private static final String CONTENT_TYPE_ROUTE = "route";

    //用来标识推送类型的事件
    private static final int CONTENT_TYPE_XLOG_RECEIVED = 1001;
    private static final String CONTENT_TYPE_XLOG = "common_100";
    private static final String CONTENT_TYPE_EVENT = "event";
    private static final String CONTENT_TYPE_WINDOWTIP = "internalPush";
    private static final String CONTENT_TYPE_WINDOWTIP_RECEIVED = "internalPush?state=%d&id=%s";
    // 标志已经pop的消息状态
    public static final int POP_STATE_HAS_POP = 1;
    // 标志已经被打开的消息状态
    public static final int POP_STATE_HAS_OPEN = 2;
    // 标志已经被关闭的消息状态
    public static final int POP_STATE_HAS_CLOSE = 4;

    /**
     * The envelope keys match the DDPushMessageSchema field names. Because content is a string,
     * the inner JSON travels as escaped text rather than a nested object. A null msg leaves the
     * content key out entirely.
     */
    private static void sendInPushMsg(String msg, int msgType) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("v", 1);
            jObj.put("mtype", msgType);
            jObj.put("qos", 1);
            jObj.put("ctime", TimeCorrection.getTime());
            // A new random id per call gives every message its own mid, which is the field an
            // acknowledgement echoes back.
            jObj.put("mid", UUID.randomUUID().toString());
            if (msg != null) {
                jObj.put("content", msg);
            }
            InAppPusher.getInstance().sendMsg(jObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void reportTabSwitch(String route) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("type", CONTENT_TYPE_ROUTE);
            jObj.put("value", route);
            sendInPushMsg(jObj.toString(), DDPushMessageSchema.MSG_TYPE_TAB_REPORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportXLogPull() {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("type", CONTENT_TYPE_XLOG);
            // The value here is the integer 1001, not a string, unlike the other reports.
            jObj.put("value", CONTENT_TYPE_XLOG_RECEIVED);
            sendInPushMsg(jObj.toString(), DDPushMessageSchema.MSG_TYPE_XLOG_REPORT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportShowWindowTipSuccess(String windowTipId, int popState, boolean hasWhiteAndBlackList) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("type", CONTENT_TYPE_WINDOWTIP);
            // For example, popState 2 and id "abc" give "internalPush?state=2&id=abc".
            // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale.
            jObj.put("value", String.format(Locale.ENGLISH, CONTENT_TYPE_WINDOWTIP_RECEIVED, popState, windowTipId));
            // Sent as type 1027 when white and black lists apply, otherwise as type 1017.
            sendInPushMsg(jObj.toString(), hasWhiteAndBlackList ? DDPushMessageSchema.MSG_TYPE_DEDAO_WITH_WHITE_AND_BLACK_LIST : DDPushMessageSchema.MSG_TYPE_DEDAO_ALL_PAGE_NOTIFY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendAdPopState(String adId, int popState) {
        // A null adId throws here, before the try, so it reaches the caller. The catch below takes
        // any Exception, wider than the JSONException the other methods catch.
        Preconditions.checkNotNull(adId);
        JSONObject jObj = new JSONObject();
        try {
            //{"type":"event","value":"imagepopup?state=2&id=132"}
            jObj.put("type", CONTENT_TYPE_EVENT);
            jObj.put("value", String.format(Locale.ENGLISH, "imagepopup?state=%d&id=%s", popState, adId));
            sendInPushMsg(jObj.toString(), DDPushMessageSchema.MSG_TYPE_ADPOP_REPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
