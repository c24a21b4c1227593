/*
 * Marker type with no fields or state; only its class distinguishes it.
 */
package com.luojilab.bschool.data.event;

public class MiniBarGetAudioFocusEvent {
    public MiniBarGetAudioFocusEvent() {

    }
}
