/*
 * Empty marker type; it carries no data beyond its class.
 */
package com.luojilab.bschool.data.event;

public class MiniBarUpdateAvatarEvent {
    public MiniBarUpdateAvatarEvent() {

    }
}
