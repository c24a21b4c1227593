package com.luojilab.common.event.course;

/**
 * 说明：直播分享
 */
public class CourseLiveShareEvent {
}
