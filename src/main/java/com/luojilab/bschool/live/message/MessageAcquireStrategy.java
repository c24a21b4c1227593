/*
 * Strategy that starts fetching a room's messages into a handler, and stops when finish is called.
 */
package com.luojilab.bschool.live.message;

public interface MessageAcquireStrategy {

    void startAcquire(String roomId, MessageHandler handler);

    void finish();
}
