package com.luojilab.share.event;

/**
 * Posted when the share sheet is left with the back key.
 */
public class CancelShareEvent {
}
