/*
 * Event object carrying an activity name, set by its constructor.
 */
package com.luojilab.common.bean;

public class OpenAlbumEvent {
    public String activityName;

    public OpenAlbumEvent(String activityName){

        this.activityName = activityName;
    }
}
