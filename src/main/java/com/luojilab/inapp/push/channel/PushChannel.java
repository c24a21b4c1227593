/*
 * Defines a push connection. init prepares it with a Context, a registered listener receives its
 * events, sendMessage reports success as a boolean, ack acknowledges received messages, and
 * release frees it.
 */
package com.luojilab.inapp.push.channel;

import android.content.Context;

/**
 * 推送通道
 */
public interface PushChannel {
    void release();

    void init(Context context);

    /**
     * 设置连接状态
     */
    void setPushChannelStatus(PushChannelStatus status);

    /**
     * @return 获取连接状态
     */
    PushChannelStatus getPushChannelStatus();

    /**
     * 注册监听
     */
    void registerPushChannelListener(PushChannelListener listener);


    /**
     * 发送消息
     */
    boolean sendMessage(String message);

    /**
     * 应答消息，如果消息接收，您需要发送ack应答
     */
    void ack(String message);
}
