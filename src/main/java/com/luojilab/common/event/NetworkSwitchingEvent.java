/*
 * Holds no fields, so only its type carries meaning to whoever receives it.
 */
package com.luojilab.common.event;

/**
 * 说明：网络切换通知事件
 *
 */

public class NetworkSwitchingEvent {

    public NetworkSwitchingEvent() {

    }
}
