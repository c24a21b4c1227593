/*
 * Two int flag constants for registration: 1 means needed, 0 not needed.
 */
package com.luojilab.ddlibrary.event;

/**
 * 消息订阅flag
 */
public class EventBusRegisterFlags {
    public static final int NEED_DEFAULT_REGISTER = 1;
    public static final int NOT_NEED_DEFAULT_REGISTER = 0;
}
