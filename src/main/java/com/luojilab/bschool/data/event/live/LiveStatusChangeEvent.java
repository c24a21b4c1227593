/*
 * Holds the same fields and setters as LiveFinishedByMsgEvent but is a separate type, so each
 * needs its own subscribers. Only the room id and status come from the constructor, which also
 * passes the Class to BaseEvent. The other fields stay false or 0 unless set.
 */
package com.luojilab.bschool.data.event.live;

import com.luojilab.ddlibrary.event.BaseEvent;

public class LiveStatusChangeEvent extends BaseEvent {

    public int currStatus;
    public String roomId;
    public boolean isFromMsg;
    public int wholeNum;

    public long liveDuration;

    public int show_pv;
    public int live_pv;

    public LiveStatusChangeEvent(Class<?> cls, String roomId, int currStatus) {
        super(cls);
        this.roomId = roomId;
        this.currStatus = currStatus;
    }

    public void setFromMsg(boolean fromMsg) {
        isFromMsg = fromMsg;
    }

    public void setWholeNum(int wholeNum) {
        this.wholeNum = wholeNum;
    }

    /**
     * Stores the argument unchanged; no unit conversion happens here.
     */
    public void setLiveDuration(long mSecondDuration) {
        this.liveDuration = mSecondDuration;
    }

    public void setShow_pv(int show_pv) {
        this.show_pv = show_pv;
    }

    public void setLive_pv(int live_pv) {
        this.live_pv = live_pv;
    }
}
