package com.luojilab.share.event;

/**
 * Posted when the share sheet closes.
 */
public class CloseShareEvent {
}
