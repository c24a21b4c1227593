package com.luojilab.common.event.course;

/**
 * 说明：直播列表刷新事件
 */
public class CourseLiveReloadEvent {
}
