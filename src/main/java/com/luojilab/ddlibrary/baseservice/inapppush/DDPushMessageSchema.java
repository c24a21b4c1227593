/*
 * Wraps one raw push message string, parsed once into a JSONObject in the constructor, and serves
 * its envelope fields through the adapter getters. Each getter catches any failure and returns a
 * sentinel instead: null for strings and -1 for ints. createEmptyAck builds the acknowledgement
 * reply for the same mid. The constants give the envelope key names and the numeric type codes,
 * with upstream codes used as mtype by DDInPushSender and downstream codes for messages received.
 */
package com.luojilab.ddlibrary.baseservice.inapppush;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.message.MessageSchemaAdapter;

import org.json.JSONObject;

/**
 * push message struct.。follow this struct :
 * <p/>
 * {
 * "mid":"消息的唯一标识id",
 * "mtype":1,
 * "content":"{\"title\":\"hello\",\"subtitle\":\"evert\"}",
 * "qos":1,
 * "vtime":1234565,
 * "ctime":12154785,
 * "v":1
 * }
 * <p/>
 * </p>
 */

public class DDPushMessageSchema extends MessageSchemaAdapter {
    public final static String SCHEMA_MSG_ID = "mid";
    public final static String SCHEMA_MSG_TYPE = "mtype";
    public final static String SCHEMA_MSG_CONTENT = "content";
    public final static String SCHEMA_MSG_QOS = "qos";
    public final static String SCHEMA_MSG_VTIME = "vtime";
    public final static String SCHEMA_MSG_CTIME = "ctime";
    public final static String SCHEMA_MSG_TUID = "tuid";
    public final static String SCHEMA_MSG_V = "v";
    /**
     * --- push version
     */
    public static final int PUSH_VERSION = 1;
    /**
     * --- upstream message type
     */
    public static final int MSG_TYPE_ACK = 4;
    /**
     * DDInPushSender sends 1004 for tab switches, 1010 for log pulls, 1008 for ad pop states, and
     * 1017 or 1027 for window tips.
     */
    public static final int MSG_TYPE_TAB_REPORT = 1004;
    public static final int MSG_TYPE_XLOG_REPORT = 1010;
    public static final int MSG_TYPE_ADPOP_REPORT = 1008;
    public static final int MSG_TYPE_DEDAO_ALL_PAGE_NOTIFY = 1017;
    public static final int MSG_TYPE_DEDAO_WITH_WHITE_AND_BLACK_LIST = 1027;
    public static final int MSG_TYPE_HOT_FIX_REPORT = 1006;


    /**
     * --- downstream message type
     */
    public static final int MSG_TYPE_NOTIFY = 1001;
    public static final int MSG_TYPE_COUPON = 1002;
    public static final int MSG_TYPE_NET_CONNECTIVITY = 1003;
    public static final int MSG_TYPE_HOT_FIX = 1005;
    public static final int MSG_TYPE_XLOG_PULL = 1009;
    public static final int MSG_TYPE_AD_POP = 1007;
    public static final int MSG_TYPE_PULL_TASK_CONFIG = 1011;
    public static final int MSG_TYPE_PULL_WINDOW_TIP = 1012;

    public static final int MSG_TYPE_LIVE_RAFFLE_COUNT_ADD = 1016;
    public static final int MSG_TYPE_USER_MEDAL = 1013;
    public static final int MSG_TYPE_PURCHASED = 1014;
    public static final int MSG_TYPE_LIVE_INVITE_UPDATE = 1015;


    /**
     * Stays null when the message is not valid JSON. Every getter then fails inside its try and
     * returns its sentinel.
     */
    private JSONObject mMessageJson;

    public DDPushMessageSchema(String message) {
        super(message);
        // This check runs after super(message), so the adapter's constructor has already received
        // the message even when it is null.
        Preconditions.checkNotNull(message);
        try {
            // A parse failure is only printed, so construction still succeeds with mMessageJson
            // left null.
            mMessageJson = new JSONObject(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the mid is missing or only whitespace, so no ack is built for an
     * unidentifiable message. For mid "m1" the result is
     * {"mid":"m1","mtype":4,"content":"","qos":0,"vtime":0,"ctime":0,"v":1}.
     */
    @Override
    public String createEmptyAck() {
        String msgId = messageId();
        if (msgId == null || msgId.trim().length() == 0)
            return null;
        JSONObject ackObject = new JSONObject();
        try {
            ackObject.put(SCHEMA_MSG_ID, msgId);
            ackObject.put(SCHEMA_MSG_TYPE, MSG_TYPE_ACK);
            ackObject.put(SCHEMA_MSG_CONTENT, "");
            ackObject.put(SCHEMA_MSG_QOS, 0);
            ackObject.put(SCHEMA_MSG_VTIME, 0);
            ackObject.put(SCHEMA_MSG_CTIME, 0);
            ackObject.put(SCHEMA_MSG_V, PUSH_VERSION);
            return ackObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public String messageId() {
        try {
            // org.json's getString coerces non-string values, so a numeric mid 5 comes back as
            // "5".
            return mMessageJson.getString(SCHEMA_MSG_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int messageVersion() {
        try {
            // -1 on failure cannot be mistaken for PUSH_VERSION, which is 1.
            return mMessageJson.getInt(SCHEMA_MSG_V);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public String messageContent() {
        try {
            return mMessageJson.getString(SCHEMA_MSG_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int messageType() {
        try {
            // Returns -1 when mtype is missing or not an int, or the message did not parse.
            return mMessageJson.getInt(SCHEMA_MSG_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public boolean isAckMsg() {
        // A message that failed to parse yields type -1, so it is never treated as an ack.
        return messageType() == MSG_TYPE_ACK;
    }

    @Override
    public int messageQOS() {
        try {
            // -1 marks a missing or non-numeric qos, distinct from the 0 and 1 this code writes.
            return mMessageJson.getInt(SCHEMA_MSG_QOS);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
