/*
 * Holds no data; receivers react to the event type alone.
 */
package com.luojilab.common.event.course;

public class EnterPipEvent {
}
