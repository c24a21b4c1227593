package com.luojilab.common.event.course;

/**
 * 说明：RN列表打开下一集逻辑
 */
public class CoursePlayNextEvent {
}
