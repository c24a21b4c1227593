package com.luojilab.common.event;

/**
 * 说明：引导显示，下一步开关回调
 */
public class MaskGuideOtherEvent {

}
