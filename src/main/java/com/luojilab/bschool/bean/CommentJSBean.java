/*
 * A plain Serializable bean of comment-related values: post, reply and parent comment ids, an
 * owner nickname, a type string and a course flag, each with a getter and setter. Because it is
 * Serializable, instances can be placed in a Bundle or Intent extras.
 */
package com.luojilab.bschool.bean;

import java.io.Serializable;

public class CommentJSBean implements Serializable {
    /**
     * The fields keep their snake_case spelling, so renaming one also changes the property name
     * that its getter and setter expose.
     */
    private String post_id;
    private String reply_comment_id;
    private String parent_comment_id;
    private String owner_nick_name;
    private String type;
    /**
     * As an int, is_course is 0 when never set, while the String fields default to null.
     */
    private int is_course;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public String getParent_comment_id() {
        return parent_comment_id;
    }

    public void setParent_comment_id(String parent_comment_id) {
        this.parent_comment_id = parent_comment_id;
    }

    public String getOwner_nick_name() {
        return owner_nick_name;
    }

    public void setOwner_nick_name(String owner_nick_name) {
        this.owner_nick_name = owner_nick_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_course() {
        return is_course;
    }

    public void setIs_course(int is_course) {
        this.is_course = is_course;
    }
}
