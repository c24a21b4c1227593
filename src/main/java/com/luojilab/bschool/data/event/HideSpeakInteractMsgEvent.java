/*
 * Payload-free signal type; instances carry no fields, only their type.
 */
package com.luojilab.bschool.data.event;

/**
 * Description : 通知IShowSpeakMsgInteract去隐藏Speak弹窗事件
 *
 */

public class HideSpeakInteractMsgEvent {
    public HideSpeakInteractMsgEvent() {
    }
}
