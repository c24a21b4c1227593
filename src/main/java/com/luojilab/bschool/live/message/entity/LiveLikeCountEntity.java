package com.luojilab.bschool.live.message.entity;

/**
 * Answer of bslive/v1/front/live/like/count: the room's like total.
 */
public class LiveLikeCountEntity {
    private int total;

    public int getTotal() {
        return total;
    }
}
