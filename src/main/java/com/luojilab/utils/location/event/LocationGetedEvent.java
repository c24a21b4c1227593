/*
 * Immutable event holding one id string, set at construction and read back through getId.
 */
package com.luojilab.utils.location.event;

/**
 * @description：定位成功事件
 */

public class LocationGetedEvent {
    private String id;
    public LocationGetedEvent(String id){
        this.id = id;
    }
    public String getId(){
        return id;
    }
}
