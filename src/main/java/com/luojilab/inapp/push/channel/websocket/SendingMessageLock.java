/*
 * Holds the id of a message awaiting an ack and whether that ack has arrived, in volatile fields
 * readable across threads; reset clears both for the next send.
 */
package com.luojilab.inapp.push.channel.websocket;

public class SendingMessageLock {

    private volatile String mId;

    private volatile boolean mReceivedAck;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isReceivedAck() {
        return mReceivedAck;
    }

    public void setReceivedAck(boolean receivedAck) {
        mReceivedAck = receivedAck;
    }

    public void reset() {
        mId = null;
        mReceivedAck = false;
    }
}
