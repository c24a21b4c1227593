/*
 * Lists the connection states of a push channel. Each state carries a Chinese description, which
 * toString prefixes with "connection status:".
 */
package com.luojilab.inapp.push.channel;

public enum PushChannelStatus {

    IDLE("默认状态"),
    CONNECTING("正在连接"),
    OPENED("已经打开"),
    CLOSING("正在关闭"),
    CLOSED("已经关闭"),
    FAILURE("连接失败");


    private String mDes;

    PushChannelStatus(String des) {
        this.mDes = des;
    }

    @Override
    public String toString() {
        return "connection status:" + this.mDes;
    }
}
