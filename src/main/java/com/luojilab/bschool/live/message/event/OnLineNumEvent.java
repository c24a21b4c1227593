/*
 * Event carrying a room id plus four integer counters. The constructor takes them as onLineNum,
 * hide_online_number, show_pv, live_pv, which differs from the field declaration order, so callers
 * must follow the constructor signature.
 */
package com.luojilab.bschool.live.message.event;

import com.luojilab.ddlibrary.event.BaseEvent;

public class OnLineNumEvent extends BaseEvent {
    public int hide_online_number;
    public int live_pv;
    public int onLineNum;
    public String roomId;
    public int show_pv;

    public OnLineNumEvent(Class<?> clazz, String roomId, int onLineNum, int hide_online_number, int show_pv, int live_pv) {
        super(clazz);
        this.roomId = roomId;
        this.onLineNum = onLineNum;
        this.hide_online_number = hide_online_number;
        this.show_pv = show_pv;
        this.live_pv = live_pv;
    }
}
