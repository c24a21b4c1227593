/*
 * Event object carrying one int network type, set at construction.
 */
package com.luojilab.ddlibrary.event;

public class NetWorkChangeEvent {

    public int netType;

    public NetWorkChangeEvent(int netType){
        this.netType = netType;
    }

}
