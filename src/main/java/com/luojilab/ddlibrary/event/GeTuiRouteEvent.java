package com.luojilab.ddlibrary.event;

/**
 * 个推消息点击回调
 */
public class GeTuiRouteEvent {
}
