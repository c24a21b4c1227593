/*
 * Handles information-type live messages. It reads the envelope's extra tag and roomId, turns the
 * message payload into a JsonObject, and writes roomId and extra into that payload. It then passes
 * the payload's JSON text to the MessageHandler callback that matches extra. Messages of other
 * types fall through to the next parser in the chain. The room id is kept in a field between
 * calls, and each message overwrites it.
 */
package com.luojilab.bschool.live.message.loop.parser;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.live.message.MessageHandler;
import com.luojilab.bschool.live.message.entity.MessageEntity;
import com.luojilab.bschool.live.message.loop.MessageType;

/**
 * 处理类型 {@link MessageType#INFORMATION}
 */
public class InformationMessageParser extends MessageParser {

    private static final String TAG = InformationMessageParser.class.getSimpleName();

    @Override
    public boolean parse(String type, JsonObject jsonObject, MessageHandler handler) {
        // Once the type matches, true is returned even when nothing is dispatched (null handler,
        // missing payload, unknown extra), so later parsers never see the message.
        if (MessageType.INFORMATION.check(type)) {
            handleExtraType(jsonObject, handler);
            return true;
        } else {
            return super.parse(type, jsonObject, handler);
        }
    }

    /**
     * Room id of the message being handled, reassigned on every handled call.
     */
    private String mRoomId;
    private MessageEntity.User mUser;

    private void handleExtraType(JsonObject jsonObject, MessageHandler handler) {
        if (handler == null) {
            return;
        }

        // extra and roomId are required: if either key is absent, get returns null and the chained
        // call throws before anything is dispatched.
        String extra = jsonObject.get("extra").getAsString();//消息类型标识
        Log.d(TAG, "extra= " + extra);
        mRoomId = jsonObject.get("roomId").getAsString();


        JsonObject message = null;
        JsonElement jeMessage = jsonObject.get("message");
        // The payload comes either as a nested object, used as is, or as a string holding JSON,
        // which is parsed. Any other shape, including JSON null or an absent key, leaves message
        // null.
        if (jeMessage instanceof JsonObject) {
            //优先使用
            message = jeMessage.getAsJsonObject();
        } else if (jeMessage instanceof JsonPrimitive) {
            message = CoreUtils.parseJsonObject(jsonObject.get("message").getAsString());
        }

        if (message == null) {
            return;
        }
        // Each handler receives only the payload text, so the envelope fields are copied in. For
        // example, roomId "r1", extra "roomUserNum" and message "{\"num\":5}" reach userCount as
        // {"num":5,"roomId":"r1","extra":"roomUserNum"}.
        message.addProperty("roomId", mRoomId);
        message.addProperty("extra", extra);


        // Unrecognized extra values are silently ignored; every branch hands over the enriched
        // payload's serialized text.
        switch (extra) {
            case "roomUserNum"://在线人数
                handler.userCount(message.toString());
                break;
            case "LiveRollingCaption":  //老师消息滚动条
                handler.marqueeCaption(message.toString());
                break;
            case "Live_Askme_Send"://提问弹框
                handler.showAnsweringLayout(message.toString());
                break;
            case "LIVE_INTERACTIVE_TOP_QA_CARD"://老师回答上墙
                // The flag selects show (true) or hide (false) for the same answer card.
                handler.showTeacherAnswerLayout(message.toString(), true);
                break;
            case "LIVE_INTERACTIVE_TOP_QA_CARD_CLOSED"://老师回答隐藏
                handler.showTeacherAnswerLayout(message.toString(), false);
                break;
            case "LIVE_INTERACTIVE_SURVEY_START": //调查、投票开始
                // Survey phase is passed as 1 for start and 2 for finish, with the untouched outer
                // envelope alongside.
                handler.showLiveSurveyLayout(message.toString(), 1, jsonObject);
                break;
            case "LIVE_INTERACTIVE_SURVEY_FINISHED": //调查、投票结束
                handler.showLiveSurveyLayout(message.toString(), 2, jsonObject);
                break;
            case "livePlaybackReady"://回放地址
                handler.livePlaybackReady(message.toString());
                break;
            case "liveComplete"://完成直播
                handler.liveFinish(message.toString());
                break;
            case "ANIMATION_PLAY"://礼物动效
                handler.animationPlay(message.toString());
                break;
            case "Live_Subscribe_bubble_Send":
                handler.subscribeMessage(message.toString());
                break;
            case "Live_Image_Like_Count":
                handler.updateLiveImageLikeCount(message.toString());
                break;
            case "liveProduct": // 课程推荐
                handler.liveProduct(message.toString());
                break;
            case "liveProductStop": // 课程推荐结束
                handler.liveProductStop(message.toString());
                break;
            case "liveAddProducts": // 课程推荐批量上课
                handler.updateGoodsList(message.toString());
                break;
            case "Live_Askme_Upvote_Send":
                handler.updateLiveAskVoteCount(message.toString());
                break;
            default:
                break;
        }
    }

}
