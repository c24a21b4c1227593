/*
 * Adapts OkHttp WebSocket callbacks for WebSocketPushChannel. Each event first updates the channel
 * status on the OkHttp thread, then reports to the PushChannelListener by posting to the
 * SyncTaskExecutor handler. Both steps check the socket against the channel's current one, so
 * events from a replaced socket change nothing. The check is repeated inside each posted task
 * because the channel may switch sockets before the task runs. Binary frames are decompressed to a
 * JSON string before delivery.
 */
package com.luojilab.inapp.push.channel.websocket;

import com.luojilab.inapp.push.channel.PushChannelListener;
import com.luojilab.inapp.push.channel.PushChannelStatus;
import com.luojilab.inapp.push.util.SyncTaskExecutor;
import com.luojilab.inapp.push.util.WebPushUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class PushWebSocketListener extends WebSocketListener {

    private PushChannelListener mPushChannelListener;

    private WebSocketPushChannel mPushChannel;

    public PushWebSocketListener(WebSocketPushChannel pushChannel) {
        mPushChannel = pushChannel;
    }

    /**
     * An identity comparison: late callbacks from a stale socket are dropped rather than reported
     * as the current channel's state.
     */
    private boolean shouldIgnore(WebSocket webSocket) {
        return webSocket != mPushChannel.getCurrentWebSocket();
    }

    public void setPushChannelListener(PushChannelListener pushChannelListener) {
        mPushChannelListener = pushChannelListener;
    }

    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
        // Status is set at once on the OkHttp thread, and only for the current socket.
        if (!shouldIgnore(webSocket)) {
            mPushChannel.setPushChannelStatus(PushChannelStatus.OPENED);
        }

        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnore(webSocket)) {
                    return;
                }
                if (mPushChannelListener != null) {
                    mPushChannelListener.onPushChannelOpen();
                }
            }
        });

    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        // Text frames pass through unchanged; the listener gets them only if the socket is still
        // current when the task runs.
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnore(webSocket)) {
                    return;
                }
                if (mPushChannelListener != null) {
                    mPushChannelListener.onMessageArrive(text);
                }
            }
        });
    }

    @Override
    public void onMessage(final WebSocket webSocket, final ByteString bytes) {
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnore(webSocket)) {
                    return;
                }

                if (mPushChannelListener != null) {
                    // A frame that fails to decompress is delivered as an empty string rather than
                    // null, so on this path the listener receives a non-null string.
                    String json = WebPushUtil.decompressString(bytes);
                    json = json == null ? "" : json;
                    mPushChannelListener.onMessageArrive(json);
                }
            }
        });
    }

    @Override
    public void onClosing(final WebSocket webSocket, final int code, final String reason) {
        if (!shouldIgnore(webSocket)) {
            mPushChannel.setPushChannelStatus(PushChannelStatus.CLOSING);
        }
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnore(webSocket)) {
                    return;
                }
                if (mPushChannelListener != null) {
                    mPushChannelListener.onPushChannelClosing(code, reason);
                }
                // Completes the close handshake by echoing the peer's code. 1005 means the peer
                // sent no status code, and that code may not be sent in a close frame, so normal
                // closure 1000 is used instead.
                webSocket.close(code == 1005 ? 1000 : code, reason);
            }
        });
    }

    @Override
    public void onClosed(final WebSocket webSocket, int code, String reason) {
        // The status is set synchronously before the notification is posted, so by the time the
        // listener runs, the channel already reports CLOSED.
        if (!shouldIgnore(webSocket)) {
            mPushChannel.setPushChannelStatus(PushChannelStatus.CLOSED);
        }
        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnore(webSocket)) {
                    return;
                }
                if (mPushChannelListener != null) {
                    mPushChannelListener.onPushChannelClosed();
                }
            }
        });
    }

    @Override
    public void onFailure(final WebSocket webSocket, Throwable t, Response response) {
        if (!shouldIgnore(webSocket)) {
            mPushChannel.setPushChannelStatus(PushChannelStatus.FAILURE);
        }

        SyncTaskExecutor.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnore(webSocket)) {
                    return;
                }
                if (mPushChannelListener != null) {
                    mPushChannelListener.onPushChannelFailure();
                }
            }
        });
    }
}
