/*
 * Abstract holder for one raw in-app message's id, type, version and text, each read and written
 * through plain getters and setters. Nothing validates the values; the ints default to 0 and the
 * strings to null until set.
 */
package com.luojilab.inapp.push.event;

/**
 * raw message event
 *
 */
public abstract class BaseMessageEvent {

    // inapp message id
    private String mMsgId;

    // inapp message type
    private int mMsgType;

    // inapp message version
    private int mMsgVersion;

    private String mMessage;

    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        this.mMsgType = msgType;
    }

    public int getMsgVersion() {
        return mMsgVersion;
    }

    public void setMsgVersion(int msgVersion) {
        this.mMsgVersion = msgVersion;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
