/*
 * Carries one vote update for a live message in five public, mutable fields.
 */
package com.luojilab.bschool.data.event.live;

public class LiveAskVoteUpdateByJsEvent {
    public int liveId;
    public int status;
    public long timestamp;
    public long messageId;
    public int upvote;

    /**
     * Arguments come in the order messageId then status, which differs from the field declaration
     * order.
     */
    public LiveAskVoteUpdateByJsEvent(int liveId, long messageId, int status, long timestamp, int upvote) {
        this.liveId = liveId;
        this.messageId = messageId;
        this.status = status;
        this.timestamp = timestamp;
        this.upvote = upvote;
    }
}
