/*
 * Implements MessageAcquireStrategy by polling through a LoopMessageProvider. The constructor
 * builds a parser chain headed by DefaultMessageParser and followed by the classes in
 * mMessageParsers. startAcquire connects a receiver that unwraps each polled message's nested JSON
 * strings and hands the objectName and content to the chain head together with the MessageHandler.
 * finish disconnects the provider, which also drops the receiver.
 */
package com.luojilab.bschool.live.message.loop;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luojilab.bschool.live.message.MessageAcquireStrategy;
import com.luojilab.bschool.live.message.MessageHandler;
import com.luojilab.bschool.live.message.entity.MessageEntity;
import com.luojilab.bschool.live.message.loop.parser.DefaultMessageParser;
import com.luojilab.bschool.live.message.loop.parser.InformationMessageParser;
import com.luojilab.bschool.live.message.loop.parser.MessageParser;
import com.luojilab.bschool.live.message.loop.parser.RichContentMessageParser;

public class LoopMessageStrategy implements MessageAcquireStrategy {
    private static final String TAG = "LoopMessageStrategy";
    private MessageHandler mMessageCallback;
    private MessageParser mMessageParser;
    /**
     * Array order is chain order after the default head; each class needs an accessible no-arg
     * constructor for newInstance.
     */
    private Class<? extends MessageParser>[] mMessageParsers = new Class[]{RichContentMessageParser.class, InformationMessageParser.class};
    private JsonParser mJsonParser;
    private LoopMessageProvider mLoopMessageProvider;
    private String mRoomId;

    /**
     * interval and timeout are seconds; non-positive values fall back to 2 and 5 inside the
     * provider.
     */
    public LoopMessageStrategy(int interval, int timeout) {
        this.mMessageParser = new DefaultMessageParser();
        initMessageParserChain();
        this.mJsonParser = new JsonParser();
        this.mLoopMessageProvider = new LoopMessageProvider(interval, timeout);
    }

    /**
     * A class that fails to instantiate is logged and skipped, and the next parser that succeeds
     * links to the last one that worked.
     */
    private void initMessageParserChain() {
        MessageParser messageParser = this.mMessageParser;
        for (Class messageParserClazz : this.mMessageParsers) {
            try {
                MessageParser nextParser = (MessageParser) messageParserClazz.newInstance();
                messageParser.setNext(nextParser);
                messageParser = nextParser;
            } catch (Exception e) {
                Log.e(TAG, "注册消息处理器异常 " + messageParserClazz.getName());
            }
        }
    }

    /**
     * Room and handler are stored before connecting because the receiver reads them for every
     * batch.
     */
    public void startAcquire(String roomId, MessageHandler messageCallback) {
        this.mRoomId = roomId;
        this.mMessageCallback = messageCallback;
        this.mLoopMessageProvider.connect(roomId, new LoopMessageReceiver());
    }

    public void finish() {
        this.mLoopMessageProvider.disconnect();
    }

    private class LoopMessageReceiver implements LoopMessageListener {
        private LoopMessageReceiver() {
        }

        /**
         * Walks the batch from last to first, so an array [a, b, c] reaches the parsers as c, b,
         * a; entries without msg or objectName are skipped.
         */
        public void onReceiveMessage(JsonObject data) {
            if (data != null && data.has("messages")) {
                JsonArray jsonArray = data.getAsJsonArray("messages");
                for (int i = jsonArray.size() - 1; i >= 0; i--) {
                    JsonObject message = jsonArray.get(i).getAsJsonObject();
                    if (message.has("msg")) {
                        String msg = message.get("msg").getAsString();
                        // msg and its content field hold JSON encoded as strings, so each is
                        // parsed again; malformed text throws out of this callback.
                        JsonObject msgObject = LoopMessageStrategy.this.mJsonParser.parse(msg).getAsJsonObject();
                        if (msgObject.has("objectName")) {
                            MessageEntity messageInfoEntity = new MessageEntity();
                            messageInfoEntity.fromUserId = msgObject.get("fromUserId").getAsString();
                            messageInfoEntity.objectName = msgObject.get("objectName").getAsString();
                            String content = msgObject.get("content").getAsString();
                            JsonObject objContent = LoopMessageStrategy.this.mJsonParser.parse(content).getAsJsonObject();
                            // Adds the room id to the content so parsers receive it with the
                            // payload.
                            objContent.addProperty("roomId", LoopMessageStrategy.this.mRoomId);
                            LoopMessageStrategy.this.mMessageParser.parse(messageInfoEntity.objectName, objContent, LoopMessageStrategy.this.mMessageCallback);
                        }
                    }
                }
                Log.e(LoopMessageStrategy.TAG, "onReceiveMessage");
            }
        }

        /**
         * Errors are only logged; the provider keeps polling by itself.
         */
        public void onReceiveError(String s) {
            Log.e(LoopMessageStrategy.TAG, "onReceiveError " + s);
        }
    }
}
