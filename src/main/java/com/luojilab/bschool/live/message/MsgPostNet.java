/*
 * Builds and fires one chat-message post inside its constructor. The arguments are copied into a
 * MsgPostPEntity, turned into a map by CoreUtils.bean2Map, and passed with the send_msg path and
 * the callback to the inherited executeRequest.
 */
package com.luojilab.bschool.live.message;

import android.content.Context;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.live.message.entity.LiveMessageEntity;
import com.luojilab.bschool.live.message.entity.MsgPostPEntity;

public class MsgPostNet extends LiveBaseManager {

    private MsgPostPEntity msgPostPEntity = new MsgPostPEntity();

    @Override
    protected Class getBeanClass() {
        return LiveMessageEntity.class;
    }

    public MsgPostNet(Context context, String roomId, String user_name,
                      String avatar, String msgContent, String messageUUID, String liveMessageToken, String msgType, ICallback iCallback) {
        super(context);

        msgPostPEntity.setAvatar(avatar);
        msgPostPEntity.setMsgcontent(msgContent);
        msgPostPEntity.setRoomid(roomId);
        // roomId must be a decimal number, or Long.parseLong throws NumberFormatException before
        // any request is made. The id is kept both as text and as a long.
        msgPostPEntity.setLive_id(Long.parseLong(roomId));
        msgPostPEntity.setUser_name(user_name);
        msgPostPEntity.setMsguuid(messageUUID);
        msgPostPEntity.setAuth_token(liveMessageToken);
        msgPostPEntity.setMsg_type(msgType);
        String url = "bslive/v1/front/live/user/send_msg";
        executeRequest(CoreUtils.bean2Map(msgPostPEntity), url, iCallback);

    }

}
