package com.luojilab.utils.location.event;

/**
 * 定位成功事件: the location result for the JS call with this sequence id.
 */
public class LocationGettedSuccessEvent {
    public String id;
    public Object result;

    public LocationGettedSuccessEvent(String id, Object result) {
        this.id = id;
        this.result = result;
    }
}
