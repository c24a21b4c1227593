/*
 * Public-field message model: object name, sender id, and a content wrapper holding a Gson
 * JsonObject payload, extra text, links, a title and a User.
 */
package com.luojilab.bschool.live.message.entity;

import com.google.gson.JsonObject;

public class MessageEntity {

    public String objectName;
    public String fromUserId;
    public ContentWrapper content;

    public static class ContentWrapper {

        public JsonObject message;
        public String extra;
        public String url;
        public String imageUri;
        public String title;
        public User user;

    }

    public static class User {

        public String portrait;
        public String avatar;
        public String nickname;
        public String live_user_ip_location;
        public String user_id;
    }
}
