package com.luojilab.common.event.course;

/**
 * 说明：ReactNative播放列表
 */
public class CourseCatalogEvent {
}
