/*
 * Keeps a process-wide map of image like items keyed by image ID, filled in batches.
 */
package com.luojilab.bschool.utils.live;

import com.luojilab.bschool.data.bean.entity.LiveImageLikeEntity;

import java.util.HashMap;
import java.util.List;

/**
 * @Function: 答疑的图片点赞缓存Java
 */
public class LiveImageLikeCache {
    //答疑图片点赞缓存
    public static final HashMap<Long, LiveImageLikeEntity.ImageLikeItem> imageLikeCache = new HashMap<>();

    /**
     * 更新本地缓存
     *
     * @param newItems
     */
    public static void update(List<LiveImageLikeEntity.ImageLikeItem> newItems) {
        // An item replaces any entry with the same image ID, so the latest batch wins; nothing
        // here removes entries.
        for (int i = 0; i < newItems.size(); i++) {
            LiveImageLikeEntity.ImageLikeItem item = newItems.get(i);
            imageLikeCache.put(item.img_id, item);
        }
    }
}
