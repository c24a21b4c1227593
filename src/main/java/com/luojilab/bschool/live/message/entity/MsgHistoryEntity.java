package com.luojilab.bschool.live.message.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of bslive/v1/front/live/msg/list (and the rows of the reply list): the room's chat rows,
 * newest first. Rows are kept in MessageShow, which is serialised to disk, so every part is
 * Serializable.
 */
public class MsgHistoryEntity implements Serializable {

    /** msg_type of a viewer's chat row. */
    public static final int MSG_TYPE_USER = 1;
    /** msg_type of a speaker's row; msg/list with msg_type 2 returns only these. */
    public static final int MSG_TYPE_SPEAKERS = 2;

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private long msg_id;
        private String msguuid;
        private int msg_type;
        private String type;
        private String new_type;
        private UserBean user;
        private String content;
        private String imageUri;
        private String url;
        private float aspect_ratio;
        private long msg_time;
        private String image_forward_url;
        private ReplyInfoMsg reply_info;
        private CardInfoBean card_info;

        public long getMsg_id() {
            return msg_id;
        }

        public String getMsguuid() {
            return msguuid;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNew_type() {
            return new_type;
        }

        public UserBean getUser() {
            return user;
        }

        public String getContent() {
            return content;
        }

        public String getImageUri() {
            return imageUri;
        }

        public String getUrl() {
            return url;
        }

        public float getAspect_ratio() {
            return aspect_ratio;
        }

        public long getMsg_time() {
            return msg_time;
        }

        public String getImage_forward_url() {
            return image_forward_url;
        }

        public ReplyInfoMsg getReply_info() {
            return reply_info;
        }

        public CardInfoBean getCard_info() {
            return card_info;
        }

        public static class UserBean implements Serializable {
            private int user_id;
            private String nickname;
            private String avatar;

            public int getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * The reply part of a speaker's row. The row's reply_info holds the referenced questions,
         * the users answered and, under its own reply_info, the reply itself (title and text).
         */
        public static class ReplyInfoMsg implements Serializable {
            private String reply_title;
            private String reply_text;
            private ReplyInfoMsg reply_info;
            private List<RefererQuestion> question_list;
            private List<ReplyUserInfo> user_info_list;

            public String getReply_title() {
                return reply_title;
            }

            public void setReply_title(String reply_title) {
                this.reply_title = reply_title;
            }

            public String getReply_text() {
                return reply_text;
            }

            public void setReply_text(String reply_text) {
                this.reply_text = reply_text;
            }

            public ReplyInfoMsg getReply_info() {
                return reply_info;
            }

            public void setReply_info(ReplyInfoMsg reply_info) {
                this.reply_info = reply_info;
            }

            public List<RefererQuestion> getQuestion_list() {
                return question_list;
            }

            public void setQuestion_list(List<RefererQuestion> question_list) {
                this.question_list = question_list;
            }

            public List<ReplyUserInfo> getUser_info_list() {
                return user_info_list;
            }

            public void setUser_info_list(List<ReplyUserInfo> user_info_list) {
                this.user_info_list = user_info_list;
            }
        }

        /** A viewer's question a speaker answers. */
        public static class RefererQuestion implements Serializable {
            private String avatar;
            private String content;
            private int msg_uid;
            private String nickname;
            private String user_name;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getMsg_uid() {
                return msg_uid;
            }

            public void setMsg_uid(int msg_uid) {
                this.msg_uid = msg_uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }
        }

        /** A user a speaker's reply names. */
        public static class ReplyUserInfo implements Serializable {
            private int user_id;
            private String nickname;
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        /** An excerpt card a speaker posts (type CARD). */
        public static class CardInfoBean implements Serializable {
        }
    }
}
