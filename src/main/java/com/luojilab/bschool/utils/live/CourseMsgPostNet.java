/*
 * Sends one chat message to a live room as a side effect of construction. The constructor fills a
 * request entity with room ID, nickname, avatar, content and message ID. It turns that entity into
 * a parameter map with CoreUtils.bean2Map and passes the map, the send_msg path and the callback
 * to the base manager's executeRequest. Replies are parsed as the plain base entity type returned
 * by getBeanClass.
 */
package com.luojilab.bschool.utils.live;

import android.content.Context;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.live.message.entity.MsgPostPEntity;
import com.luojilab.bschool.live.message.BaseEntity;
import com.luojilab.bschool.live.message.ICallback;
import com.luojilab.bschool.live.message.LiveBaseManager;

public class CourseMsgPostNet extends LiveBaseManager {


    private MsgPostPEntity msgPostPEntity = new MsgPostPEntity();

    /**
     * 发送直播间消息
     *  @param roomId  //房间号
     * @param userName //昵称
     * @param face //头像
     * @param msgContent //聊天内容
     * @param msgUUID //消息唯一ID
     * @param callback //回调
     */
    public CourseMsgPostNet(Context context, String roomId, String userName, String face, String msgContent, String msgUUID, ICallback callback) {
        super(context);
        msgPostPEntity.setAvatar(face);
        msgPostPEntity.setMsgcontent(msgContent);
        msgPostPEntity.setRoomid(roomId);
        msgPostPEntity.setUser_name(userName);
        msgPostPEntity.setMsguuid(msgUUID);
        executeRequest(CoreUtils.bean2Map(msgPostPEntity), "bslive/v1/front/live/user/send_msg", callback);
    }

    @Override
    protected Class getBeanClass() {
        return BaseEntity.class;
    }
}
