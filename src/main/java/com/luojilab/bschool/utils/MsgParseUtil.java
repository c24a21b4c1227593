package com.luojilab.bschool.utils;

public class MsgParseUtil {

    public static int getMsgTypeByContentType(String contentType) {
        int result;
        switch (contentType) {
            case "CARD":
                result = 5;
                break;
            case "CARD_REPLY":
                result = 8;
                break;
            case "DIALOGUE_REPLY":
                result = 7;
                break;
            case "DIALOGUE_REPLY_NEW":
                result = 9;
                break;
            default:
                result = 4;
        }
        return result;
    }
}
