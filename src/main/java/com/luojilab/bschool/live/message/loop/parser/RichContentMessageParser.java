/*
 * Handles rich-content live messages sent by a user. It binds the envelope's user object and
 * requires a non-empty user_id. It then reads extra and content and routes by extra to the
 * speaker-record, chat, animation or delete callbacks. Other types pass down the chain, and
 * matching messages are consumed even when they are dropped.
 */
package com.luojilab.bschool.live.message.loop.parser;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.live.message.MessageHandler;
import com.luojilab.bschool.live.message.entity.MessageEntity;
import com.luojilab.bschool.live.message.loop.MessageType;
import com.luojilab.bschool.live.utils.JsonUtil;

/**
 * 处理类型{@link MessageType#RICH_CONTENT}
 */
public class RichContentMessageParser extends MessageParser {

    private static final String TAG = RichContentMessageParser.class.getSimpleName();

    @Override
    public boolean parse(String type, JsonObject jsonObject, MessageHandler handler) {
        if (MessageType.RICH_CONTENT.check(type)) {
            handleExtraType(jsonObject, handler);
            return true;
        } else {
            return super.parse(type, jsonObject, handler);
        }
    }

    /**
     * Sender of the message being handled; reassigned on each call before any dispatch.
     */
    private MessageEntity.User mUser;

    private void handleExtraType(JsonObject jsonObject, MessageHandler handler) {
        if (handler == null) {
            return;
        }

        mUser = CoreUtils.json2Bean(jsonObject.get("user"), MessageEntity.User.class);
        // A missing user object or an empty user_id drops the message before extra is read.
        if (mUser == null || TextUtils.isEmpty(mUser.user_id)) {
            Log.e(TAG, "user为空!!!");
            return;
        }

        // extra is required: an absent key makes get return null and this call throws.
        String extra = jsonObject.get("extra").getAsString();//消息类型标识
        Log.d(TAG, "handleExtraType extra= " + extra);

        JsonElement content = jsonObject.get("content");

        // Only an absent key stops here; an explicit JSON null passes and is forwarded as the text
        // null.
        if (content == null) {
            return;
        }

        switch (extra) {
            case "LIVERECORD_Text": //文本记录
            case "LIVERECORD_IMG": //图片记录
            case "LIVERECORD_Reply": //回复消息
                // All three record kinds share one path. getString yields "" when imageUri or url
                // is missing, as for plain text records.
                String imgUrl = JsonUtil.getString(jsonObject, "imageUri");
                String scaleImgUrl = JsonUtil.getString(jsonObject, "url");
                // content is passed as serialized JSON, so a string value keeps its quotes:
                // content hi arrives as "hi" with the quote characters included.
                handler.speakerMessage(mUser.user_id, mUser.nickname, content.toString(), mUser.avatar, imgUrl, scaleImgUrl, mUser.live_user_ip_location);
                break;
            case "Live_UserMsg_Text": //消息
                handler.chatMessage(mUser.user_id, mUser.nickname, content.toString(), mUser.avatar, mUser.live_user_ip_location);
                break;
            case "ANIMATION_PLAY"://礼物动效
                handler.animationPlay(content.toString());
                break;
            case "DELETERECORD":  //删除评论
                handler.deleteMessage(mUser.user_id,content.toString());
                break;
            default:
                break;

        }
    }
}
