package com.luojilab.bschool.live.message.entity;

/**
 * Answer of bslive/v1/front/live/like. Nothing is read from it: the room's new total reaches the
 * viewers through the message loop (roomUserNum, like_count).
 */
public class LiveLikeEntity {
}
