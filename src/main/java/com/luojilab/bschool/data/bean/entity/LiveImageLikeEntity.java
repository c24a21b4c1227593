/*
 * Holds an image-like report: user, room and signing fields, plus an ImgList where each entry
 * carries an image id, its like and share counts, and a timestamp.
 */
package com.luojilab.bschool.data.bean.entity;

import java.util.List;

/**
 * 直播间互动头像图点赞上报参数
 */

public class LiveImageLikeEntity {

    public String userId;
    public String roomId;
    public String extra;
    public String sign;
    public List<ImageLikeItem> ImgList;


    public static class ImageLikeItem {

        public int like_count;
        public int share_count;
        public long img_id;
        public long timestamp;

    }

}
