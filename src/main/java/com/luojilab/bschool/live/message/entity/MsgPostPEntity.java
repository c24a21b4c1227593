/*
 * Mutable holder for one outgoing chat message. MsgPostNet fills every field through the setters
 * and hands the object to CoreUtils.bean2Map. Several accessors are named differently from the
 * fields they touch: Roomid for live_id_str, Msgcontent for content, Msguuid for msg_uuid.
 */
package com.luojilab.bschool.live.message.entity;

public class MsgPostPEntity {
    private String avatar;
    /**
     * The room id as text. live_id below holds the same id, parsed to a long by MsgPostNet.
     */
    private String live_id_str;
    private long live_id;
    private String user_name;
    private String content;
    /**
     * When sent from MessageStrategyContext, this is a random UUID with its hyphens removed, 32
     * characters long.
     */
    private String msg_uuid;
    private String auth_token;//服务器下发的verifyToken
    /**
     * When sent from MessageStrategyContext, this is "text", "askme", or the lowercased location
     * type, with "location" when no type is given.
     */
    private String msg_type;

    public MsgPostPEntity() {
    }

    /**
     * 获取房间id
     *
     * @return 房间id
     */
    public String getRoomid() {
        return live_id_str;
    }

    public long getLive_id() {
        return live_id;
    }

    public void setLive_id(long live_id) {
        this.live_id = live_id;
    }

    public void setRoomid(String roomid) {
        this.live_id_str = roomid;
    }

    /**
     * 获得消息内容
     *
     * @return 消息内容
     */
    public String getMsgcontent() {
        return content;
    }

    /**
     * 设置消息内容
     *
     * @param msgcontent 消息内容
     */
    public void setMsgcontent(String msgcontent) {
        this.content = msgcontent;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 获取消息uuid
     *
     * @return 消息id
     */
    public String getMsguuid() {
        return msg_uuid;
    }

    /**
     * 设置消息id
     *
     * @param msguuid 消息id
     */
    public void setMsguuid(String msguuid) {
        this.msg_uuid = msguuid;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }
}
