package com.luojilab.inapp.push.channel;

/**
 * SimplePushChannelListener gives an empty body for each callback, so a listener can override just
 * the events it needs.
 */
public interface PushChannelListener {

    /**
     * Push Channel打开时触发
     */
    void onPushChannelOpen();

    /**
     * Push Channel关闭时触发
     */
    void onPushChannelClosed();

    /**
     * Push channel读取到消息的时候被触发
     */
    void onMessageArrive(String message);

    /**
     * Push Channel出错时触发
     */
    void onPushChannelFailure();


    /**
     * Push Channel准备关闭时触发
     */
    void onPushChannelClosing(int code, String reason);


    /**
     * Push Channel打开连接时发生错误时触发
     */
    void onPushChannelOpenFailed();
}
