/*
 * Keeps a process-wide map of ask vote items keyed by askme ID, filled in batches.
 */
package com.luojilab.bschool.utils.live;

import com.luojilab.bschool.data.bean.entity.LiveAskVoteEntity;

import java.util.HashMap;
import java.util.List;

/**
 * @Function: 会听答疑的点赞缓存Java
 */
public class LiveAskVoteCache {
    //会听答疑点赞缓存
    public static final HashMap<Long, LiveAskVoteEntity.AskVoteItem> askVoteCache = new HashMap<>();

    /**
     * 更新本地缓存
     *
     * @param newItems
     */
    public static void update(List<LiveAskVoteEntity.AskVoteItem> newItems, long timestamp) {
        // Each item gets the batch timestamp before it is stored; an item whose ID is already
        // present replaces the older entry, so the latest batch wins.
        for (int i = 0; i < newItems.size(); i++) {
            LiveAskVoteEntity.AskVoteItem item = newItems.get(i);
            item.timestamp = timestamp;
            askVoteCache.put(item.askme_id, item);
        }
    }
}
