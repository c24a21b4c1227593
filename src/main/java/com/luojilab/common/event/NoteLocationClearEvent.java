package com.luojilab.common.event;

/**
 * 说明：清空地点事件
 */

public class NoteLocationClearEvent {

}
