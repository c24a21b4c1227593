/*
 * Holds a list of per-topic like settings; each entry pairs a topic id and content text with icon
 * strings grouped into black and white variants across several states.
 */
package com.luojilab.common.bean;

import java.util.List;

public class NoteLikeConfig {

    public List<TopicLike> topic_like;

    public static class TopicLike {
        public String topic_id;
        public String icon_black_amin;
        public String icon_black_default;
        public String icon_black_liked;
        public String icon_white_amin;
        public String icon_white_default;
        public String icon_white_liked;
        public String content;
        public String icon_white_unclicked;
        public String icon_black_unclicked;
        public String icon_white_shortVideo_default;
        public String icon_white_shortVideo_liked;
    }
}
