/*
 * Gives an empty body for every PushChannelListener callback. A subclass overrides only the events
 * it cares about, for example onMessageArrive alone.
 */
package com.luojilab.inapp.push.channel;

public class SimplePushChannelListener implements PushChannelListener {

    @Override
    public void onPushChannelOpen() {

    }

    @Override
    public void onPushChannelClosed() {

    }

    @Override
    public void onMessageArrive(String message) {

    }

    @Override
    public void onPushChannelFailure() {

    }

    @Override
    public void onPushChannelClosing(int code, String reason) {

    }

    @Override
    public void onPushChannelOpenFailed() {

    }
}
