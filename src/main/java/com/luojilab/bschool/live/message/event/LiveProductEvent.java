/*
 * Event holding a room id, a product count and the raw JsonObject payload; the count is passed in
 * separately and is not read from the JSON here.
 */
package com.luojilab.bschool.live.message.event;

import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.event.BaseEvent;

public class LiveProductEvent extends BaseEvent {

    public JsonObject obj;
    public int productCount;
    public String roomId;

    public LiveProductEvent(Class<?> clazz, String roomId, int productCount, JsonObject obj) {
        super(clazz);
        this.roomId=roomId;
        this.productCount=productCount;
        this.obj=obj;
    }
}
