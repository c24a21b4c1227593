/*
 * Base of a parser chain: parse consumes a message by returning true, otherwise delegates to the
 * parser set with setNext.
 */
package com.luojilab.bschool.live.message.loop.parser;

import com.google.gson.JsonObject;
import com.luojilab.bschool.live.message.MessageHandler;

public abstract class MessageParser {

    private MessageParser mNext;

    /**
     * @return true:消息被拦截，false:消息继续流转
     */
    public boolean parse(String type, JsonObject jsonObject, MessageHandler handler) {
        // With no next parser the chain ends with false, meaning no parser consumed the message.
        return mNext != null && mNext.parse(type, jsonObject, handler);
    }

    public final void setNext(MessageParser messageParser) {
        mNext = messageParser;
    }
}
