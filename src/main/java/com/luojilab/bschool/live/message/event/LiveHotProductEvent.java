/*
 * Event bundling a room id, a raw Gson JsonObject and a show flag, all copied by the constructor
 * into public mutable fields for subscribers to read.
 */
package com.luojilab.bschool.live.message.event;

import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.event.BaseEvent;

public class LiveHotProductEvent extends BaseEvent {

    public JsonObject obj;
    public String roomId;
    public boolean isShow;

    public LiveHotProductEvent(Class<?> clazz, String roomId, JsonObject obj, boolean show) {
        super(clazz);
        this.roomId=roomId;
        this.obj=obj;
        this.isShow=show;
    }
}
