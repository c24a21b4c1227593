package com.luojilab.inapp.push.message;

/**
 * A message waiting to be sent: its id and its text (a JSON object).
 */
public class MessageItem {

    public final String id;
    public final String msg;

    public MessageItem(String id, String msg) {
        this.id = id;
        this.msg = msg;
    }
}
