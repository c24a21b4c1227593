/*
 * Holds a vote request: user, room, signing and timestamp fields at the top level, and one
 * AskVoteItem per voted message in the askme_content list.
 */
package com.luojilab.bschool.data.bean.entity;

import java.util.List;

/**
 * 点赞请求封装内容
 */

public class LiveAskVoteEntity {

    public String userId;
    public String roomId;
    public String extra;
    public String sign;
    public long timestamp;

    //投票请求数据格式
    public List<AskVoteItem> askme_content;


    public static class AskVoteItem {

        public long msg_id;
        public int up_vote;
        public long askme_id;
        public long timestamp;

    }
}
