/*
 * Public-field holder: id, room id, loop count and text content.
 */
package com.luojilab.bschool.live.message.entity;

public class RollingCaptionEntity {

    public int id;
    public int room_id;
    public int loop_count;
    public String content;
}
