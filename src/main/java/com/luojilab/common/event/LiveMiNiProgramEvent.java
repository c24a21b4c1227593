package com.luojilab.common.event;

/**
 * 直播恢复禁止息屏
 */
public class LiveMiNiProgramEvent {
}
