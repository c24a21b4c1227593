/*
 * Mutable holder for a live id, a live start timestamp, an integer message type, a since_id and a
 * count. Each is read and written through its own getter and setter.
 */
package com.luojilab.bschool.live.message.entity;

public class MsgHistoryPEntity {
    private long live_id;
    private long live_start_timestamp;

    private int msg_type;

    private long since_id;
    private int count;

    public long getLive_start_timestamp() {
        return live_start_timestamp;
    }

    public void setLive_start_timestamp(long live_start_timestamp) {
        this.live_start_timestamp = live_start_timestamp;
    }

    /**
     * getTvid and setTvid read and write live_id; there is no accessor under the field's own name.
     */
    public long getTvid() {
        return live_id;
    }

    public void setTvid(long tvid) {
        this.live_id = tvid;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public long getSince_id() {
        return since_id;
    }

    public void setSince_id(long since_id) {
        this.since_id = since_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
