package com.luojilab.inapp.push.message;

/**
 * Defines the message format.
 *
 */
public abstract class MessageSchemaAdapter {

    /**
     * Values returned by messageQOS(), ordered from low to high.
     */
    public static final int MSG_QOS_LOW = 0;
    public static final int MSG_QOS_MODERATE = 1;
    public static final int MSG_QOS_HIGH = 2;

    protected String mMsg;

    /**
     * The raw text is stored as given, null included. Subclasses derive the id, QOS, content, type
     * and version from mMsg.
     */
    public MessageSchemaAdapter(String msg) {
        mMsg = msg;
    }

    // check given msg whether ack or not by msg schema.
    public abstract boolean isAckMsg();

    // make an empty ack by msg schema.
    public abstract String createEmptyAck();

    // get the unique message id.
    public abstract String messageId();

    /**
     * get message QOS.
     *
     * @return message QOS value
     */
    public abstract int messageQOS();

    // get message text content.
    public abstract String messageContent();

    // get message type.
    public abstract int messageType();

    // get message version information.
    public abstract int messageVersion();
}
