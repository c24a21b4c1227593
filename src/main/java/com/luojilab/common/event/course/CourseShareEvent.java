package com.luojilab.common.event.course;

/**
 * 说明：分享view的事件
 */
public class CourseShareEvent {
}
