/*
 * Carries one int status for an audio focus change, fixed at construction and read through
 * getStatues.
 */
package com.luojilab.common.event.course;

public class AudioFocusChangeEvent {
    private int statues;

    public int getStatues() {
        return statues;
    }

    public AudioFocusChangeEvent(int statues) {
        this.statues = statues;
    }
}
