/*
 * Maps a message's contentType string to a MessageShow display type: four known values get their
 * own type, and any other value falls back to TYPE_SPEAKER.
 */
package com.luojilab.bschool.utils;

import com.luojilab.bschool.live.message.entity.live.MessageShow;

public class MsgParseUtil {

    public static int getMsgTypeByContentType(String contentType) {
        int result;
        // A switch on a String throws NullPointerException when contentType is null, so null never
        // reaches the default branch.
        switch (contentType) {
            case "CARD":
                result = MessageShow.TYPE_NAME_CARD;
                break;
            case "CARD_REPLY":
                result = MessageShow.TYPE_MANAGER_REPLY;
                break;
            case "DIALOGUE_REPLY":
                result = MessageShow.TYPE_TEACHER_REPLY;
                break;
            case "DIALOGUE_REPLY_NEW":
                result = MessageShow.TYPE_MANAGER_REPLY_DIALOG;
                break;
            default:
                result = MessageShow.TYPE_SPEAKER;
        }
        return result;
    }
}
