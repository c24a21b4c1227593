/*
 * Keeps a single live-room message manager for the room id held in a static field. Each instance
 * wraps a MessageHandlerImpl for that room and a MessageStrategyContext driven by a polling
 * LoopMessageStrategy. connect starts acquisition once and release stops it once. The send methods
 * pass the room id and handler through to the strategy context.
 */
package com.luojilab.bschool.live.message;

import android.text.TextUtils;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.live.message.entity.LoopStrategyEntity;
import com.luojilab.bschool.live.message.loop.LoopMessageStrategy;

public class LiveMessageManager {

    /**
     * Static and set by the constructor, so it always names the room of the latest instance built.
     * getInstance compares against it.
     */
    private static String mRoomId;
    private boolean mConnected;
    private MessageHandlerImpl mMessageHandler;
    private MessageStrategyContext mMessageStrategyContext;

    private static volatile LiveMessageManager instance;

    public static LiveMessageManager getInstance(String roomId) {
        synchronized (LiveMessageManager.class) {
            // A different or empty room id releases the current instance and discards it. For
            // example, holding room "a" and asking for "b" releases the "a" manager and builds a
            // new one, while asking for "a" again returns the same instance.
            if (instance != null && (TextUtils.isEmpty(roomId) || !roomId.equals(mRoomId))) {
                instance.release();
                instance = null;
            }
        }
        if (instance == null) {
            synchronized (LiveMessageManager.class) {
                if (instance == null) {
                    instance = new LiveMessageManager(roomId);
                }
            }
        }
        return instance;
    }

    /**
     * Unlike release alone, this also detaches the listener and forgets the room id, so the next
     * getInstance builds a fresh manager.
     */
    public static void reset() {
        mRoomId = null;
        if (instance != null) {
            instance.release();
            instance.setMessageListener(null);
            instance = null;
        }
    }

    private LiveMessageManager(String roomId) {
        mRoomId = roomId;
        mMessageHandler = new MessageHandlerImpl(roomId);
        // Polling settings come from a fixed JSON literal that gives interval_sec 1 and
        // timeout_sec 5 to the loop strategy.
        LoopStrategyEntity loopStrategy = CoreUtils.json2Bean("{ \"enable\": true, \"interval_sec\": 1, \"timeout_sec\": 5}", LoopStrategyEntity.class);
        LoopMessageStrategy acquireStrategy = new LoopMessageStrategy(loopStrategy.interval_sec, loopStrategy.timeout_sec);
        mMessageStrategyContext = new MessageStrategyContext(acquireStrategy);
    }

    public void sendMessage(String json, String contentType) {
        mMessageStrategyContext.sendMessage(json, contentType, mRoomId, mMessageHandler);
    }

    public void sendLocationMessage(String json, String contentType) {
        mMessageStrategyContext.sendLocationMessage(mRoomId, json, contentType, mMessageHandler);
    }

    public void setMessageListener(MessageListener messageListener) {
        mMessageHandler.setMessageListener(messageListener);
    }

    public void connect() {
        // The flag makes repeated connect calls no-ops until release clears it. Likewise, release
        // does nothing while not connected.
        if (mConnected) return;
        mMessageStrategyContext.connect(mRoomId, mMessageHandler);
        mConnected = true;
    }

    public void release() {
        if (!mConnected) return;
        mMessageStrategyContext.disconnect();
        mConnected = false;
    }
}
