/*
 * Adds an isInit flag to the map carried by FlutterNativeEvent.
 */
package com.luojilab.bschool.data.event;

import java.util.Map;

public class NoteGoodSelectEvent extends FlutterNativeEvent{

    public boolean isInit;

    public NoteGoodSelectEvent(Map<String, Object> data, boolean isInit) {
        super(data);

        this.isInit = isInit;
    }
}
