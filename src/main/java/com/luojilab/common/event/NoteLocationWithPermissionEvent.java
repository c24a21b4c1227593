package com.luojilab.common.event;

/**
 * 说明： 清空地图数据 但是保存了地址信息
 */

public class NoteLocationWithPermissionEvent {

}
