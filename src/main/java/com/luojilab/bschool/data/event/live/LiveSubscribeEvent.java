/*
 * Groups a room id, a total count and a status in public fields set by the constructor.
 */
package com.luojilab.bschool.data.event.live;

public class LiveSubscribeEvent {

    public String roomId;
    public int totalNum;
    public int status;

    public LiveSubscribeEvent(String roomId, int totalNum, int status) {
        this.roomId = roomId;
        this.totalNum = totalNum;
        this.status = status;
    }
}
