/*
 * Public-field data holder: a count, delay_sec, and a list of LiveQuestion items, each with id,
 * url, titles, info, live id and message type.
 */
package com.luojilab.bschool.live.message.entity;

import java.util.List;

public class LatestLiveQuestionEntity {

    public int count;
    public int delay_sec;
    public List<LiveQuestion> list;

    public static class LiveQuestion {

        public int id;
        public String url;
        public String push_title;
        public String title;
        public String info;
        public int live_id;
        public String msg_type;
    }
}
