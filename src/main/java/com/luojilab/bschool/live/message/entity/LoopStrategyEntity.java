/*
 * Public-field holder with an interval and a timeout in seconds, and an enable flag.
 */
package com.luojilab.bschool.live.message.entity;

/**
 * 获取消息的轮询策略
 */

public class LoopStrategyEntity {

    public int interval_sec;
    public int timeout_sec;
    public boolean enable;

}
