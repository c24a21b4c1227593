/*
 * Abstract base that stores a string-keyed map in a final field, keeping the reference exactly as
 * passed.
 */
package com.luojilab.bschool.data.event;

import java.util.Map;

public abstract class FlutterNativeEvent {

    public final Map<String, Object> data;

    public FlutterNativeEvent(Map<String, Object> data) {
        this.data = data;
    }
}
