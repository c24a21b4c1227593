/*
 * Turns live-room events into either Android Message objects for the registered MessageListener,
 * or EventBus posts tagged with this handler's room id. Chat-style events parse their content
 * string as JSON and copy chosen fields into a Bundle. They set what to 1 for others' chat, 2 for
 * the user's own message, 3 for speaker messages and 4 for deletions. Counts, end of live,
 * products, animations and image likes go to EventBus instead. Most handlers drop payloads that do
 * not parse to a JSON object.
 */
package com.luojilab.bschool.live.message;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.data.bean.entity.LiveImageLikeEntity;
import com.luojilab.bschool.data.event.live.LiveImageLikeUpdateEvent;
import com.luojilab.bschool.data.event.live.LiveStatusChangeEvent;
import com.luojilab.bschool.live.message.entity.RollingCaptionEntity;
import com.luojilab.bschool.live.message.entity.live.MessageShow;
import com.luojilab.bschool.live.message.event.AnimationPlayEvent;
import com.luojilab.bschool.live.message.event.LikeCountEvent;
import com.luojilab.bschool.live.message.event.LiveHotProductEvent;
import com.luojilab.bschool.live.message.event.LiveProductEvent;
import com.luojilab.bschool.live.message.event.OnLineNumEvent;
import com.luojilab.bschool.live.message.event.UpdateMineMsgEvent;
import com.luojilab.bschool.live.message.sign.MessageSignHelper;
import com.luojilab.bschool.live.utils.JsonUtil;
import com.luojilab.bschool.utils.live.LiveImageLikeCache;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.utils.data.CollectionUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MessageHandlerImpl implements MessageHandler {

    private static final String TAG = "MessageHandlerImpl";
    private String mRoomId;
    /**
     * Set after construction and may be null. Every listener call in this class checks it first.
     */
    private MessageListener mMessageListener;

    public MessageHandlerImpl(String roomId) {
        mRoomId = roomId;
    }

    public void setMessageListener(MessageListener listener) {
        mMessageListener = listener;
    }



    @Override
    public void mineMessage(String userId, String name, String content, String avatar, UUID uuid, String contentType) {
        // uuid must be non-null, since it is converted to a string here before anything else
        // happens.
        Log.d(TAG, "mineMessage: userId=" + userId + " name=" + name + " content=" + content +
                " avatar=" + avatar + " uuid=" + uuid.toString());
        // Built only from the arguments plus TimeCorrection time. imageUri is explicitly null,
        // msgType is 0, and the uuid is stored as a Serializable.
        Message msgStruct = new Message();
        msgStruct.what = 2;
        final Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("name", name);
        bundle.putString("content", content);
        bundle.putString("imageUri", null);
        bundle.putString("avatar", avatar);
        bundle.putInt("msgType", 0);
        bundle.putLong("time", TimeCorrection.getTime());
        bundle.putString("contentType", contentType);
        bundle.putSerializable("uuid", uuid);
        msgStruct.setData(bundle);
        if (null != mMessageListener) {
            mMessageListener.mineMsg(msgStruct);
        }
    }

    @Override
    public void chatMessage(String userId, String name, String content, String avatar, String location) {
        Log.d(TAG, "chatMessage: userId=" + userId + " name=" + name + " message=" + content +
                "avatar=" + avatar);
        JsonObject jsonObject = CoreUtils.parseJsonObject(content);
        if (null == jsonObject) {
            return;
        }
        // When the sender id equals the signed-in account id, only an UpdateMineMsgEvent is
        // posted, carrying msg_uuid and msg_id, and the listener gets no textMsg. userId must be
        // non-null here.
        if (userId.equals(Integer.toString(AccountUtils.getInstance().getUserId()))) {
            long msgId = JsonUtil.getLong(jsonObject, "msg_id");
            String msgUuid = JsonUtil.getString(jsonObject, "msg_uuid");
            EventBus.getDefault().post(new UpdateMineMsgEvent(msgUuid, msgId));
            return;
        }
        String signature = JsonUtil.getString(jsonObject, "sign");
        // The outer content string is a JSON envelope. The bundle's content is its inner content
        // field, and the contentType comes from its type field.
        String msg = JsonUtil.getString(jsonObject, "content");
        String type = JsonUtil.getString(jsonObject, "type");
        long msgId = JsonUtil.getLong(jsonObject, "msg_id");
        Message msgStruct = new Message();
        msgStruct.what = 1;
        final Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("name", name);
        bundle.putString("content", msg);
        bundle.putString("avatar", avatar);
        bundle.putInt("msgType", 1);
        bundle.putLong("time", TimeCorrection.getTime());
        // msg_id is read as a long but stored under msgID as a string, matching the string form
        // that speakerMessage and deleteMessage use.
        bundle.putString("msgID", String.valueOf(msgId));
        bundle.putString("contentType", type);
        bundle.putString("location", location);
        msgStruct.setData(bundle);
        if (null != mMessageListener) {
            mMessageListener.textMsg(msgStruct);
        }
    }

    @Override
    public void speakerMessage(String userId, String name, String content, String avatar, String imageUri/* 小图*/, String largeImageUri /* 大图 */, String location) {
        Log.d(TAG, "speakerMessage: userId=" + userId + " name=" + name + " content=" + content +
                "avatar=" + avatar);
        JsonObject jsonObject = CoreUtils.parseJsonObject(content);
        if (null == jsonObject) {
            return;
        }
        String msg = JsonUtil.getString(jsonObject, "content");
        String type = JsonUtil.getString(jsonObject, "type");
        String newType = JsonUtil.getString(jsonObject, "new_type");
        // A non-empty new_type overrides type. For example, type TEXT with new_type CARD yields
        // contentType CARD and msgType TYPE_NAME_CARD.
        if (!TextUtils.isEmpty(newType)) {
            type = newType;
        }
        float aspectRatio = JsonUtil.getFloat(jsonObject, "aspectRatio");
        String msgId = JsonUtil.getString(jsonObject, "msg_id");
        int imageSize = JsonUtil.getInt(jsonObject, "imageSize");
        String card_info = JsonUtil.getString(jsonObject, "card_info");
        Message msgStruct = new Message();
        msgStruct.what = 3;
        final Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("name", name);
        bundle.putString("content", msg);
        bundle.putString("avatar", avatar);
        bundle.putInt("msgType", getMsgTypeByContentType(type));
        bundle.putString("contentType", type);
        bundle.putString("imageUri", imageUri);
        bundle.putString("largeImageUri", largeImageUri);
        bundle.putFloat("aspectRatio", aspectRatio);
        bundle.putLong("time", TimeCorrection.getTime());
        bundle.putInt("imageSize", imageSize);
        bundle.putString("msgID", msgId);
        bundle.putString("card_info", card_info);
        bundle.putString("location", location);
        // reply_Content is re-parsed with fastjson. Each of reply_info, qa_info, question_list and
        // user_info_list that is present is copied into the bundle as a JSON string, and absent
        // ones leave no key.
        JsonObject replyJsonInfo = jsonObject.getAsJsonObject("reply_Content");
        if (replyJsonInfo != null) {
            JSONObject replyContent = JSON.parseObject(replyJsonInfo.toString());
            JSONObject reply_info = replyContent.getJSONObject("reply_info");
            JSONObject qa_info = replyContent.getJSONObject("qa_info");
            JSONArray question_list = replyContent.getJSONArray("question_list");

            JSONArray user_info_list = replyContent.getJSONArray("user_info_list");
            if (reply_info != null)
                bundle.putString("reply_info", reply_info.toJSONString());
            if (qa_info != null)
                bundle.putString("qa_info", qa_info.toJSONString());
            if (question_list != null)
                bundle.putString("question_list", question_list.toJSONString());
            if (user_info_list != null)
                bundle.putString("user_info_list", user_info_list.toJSONString());
        }
        msgStruct.setData(bundle);
        if (null != mMessageListener) {
            mMessageListener.speakerMsg(msgStruct);
        }
    }

    /**
     * Maps the three card and reply content types to their MessageShow types; any other value
     * becomes TYPE_SPEAKER. A null contentType would throw, as a switch on a null String does.
     */
    private int getMsgTypeByContentType(String contentType) {
        int msgType;
        switch (contentType) {
            case "CARD":
                msgType = MessageShow.TYPE_NAME_CARD;
                break;
            case "DIALOGUE_REPLY":
                msgType = MessageShow.TYPE_TEACHER_REPLY;
                break;
            case "CARD_REPLY":
                msgType = MessageShow.TYPE_MANAGER_REPLY;
                break;
            default:
                msgType = MessageShow.TYPE_SPEAKER;
                break;
        }
        return msgType;
    }

    @Override
    public void userCount(String data) {
        Log.d(TAG, "userCount data=" + data);
        JsonObject jsonObject = CoreUtils.parseJsonObject(data);
        if (null == jsonObject) {
            return;
        }
        // All six keys must be present and numeric. A missing key makes get return null, and the
        // resulting exception is caught, so neither event is posted.
        try {
            int voteCount = jsonObject.get("playCount").getAsInt();
            int liveWholeNum = jsonObject.get("show_online_number").getAsInt();
            int show_pv = jsonObject.get("show_pv").getAsInt();
            int live_uv = jsonObject.get("live_uv").getAsInt();
            int live_pv = jsonObject.get("live_pv").getAsInt();
            long likeCount = jsonObject.get("like_count").getAsLong();
            // The count arguments are passed as live_uv, show_online_number, show_pv and live_pv,
            // in that order.
            EventBus.getDefault().post(new OnLineNumEvent(LiveMessageManager.class, mRoomId, live_uv, liveWholeNum, show_pv, live_pv));
            EventBus.getDefault().post(new LikeCountEvent(LiveMessageManager.class, mRoomId, likeCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void liveFinish(String data) {
        Log.d(TAG, "liveFinish data=" + data);
        JsonObject jsonObject = CoreUtils.parseJsonObject(data);
        if (null == jsonObject) {
            return;
        }
        int wholeNum = JsonUtil.getInt(jsonObject, "pv");
        int show_pv = JsonUtil.getInt(jsonObject, "show_pv");
        int live_pv = JsonUtil.getInt(jsonObject, "live_pv");
        long liveDuration = JsonUtil.getLong(jsonObject, "live_duration");
        // 2: live finished
        LiveStatusChangeEvent liveStatusChangeEvent = new LiveStatusChangeEvent(LiveMessageManager.class, mRoomId, 2);
        liveStatusChangeEvent.setWholeNum(wholeNum);
        liveStatusChangeEvent.setLiveDuration(liveDuration);
        // Marks the status change as coming from a pushed message.
        liveStatusChangeEvent.setFromMsg(true);
        liveStatusChangeEvent.setShow_pv(show_pv);
        liveStatusChangeEvent.setLive_pv(live_pv);
        EventBus.getDefault().post(liveStatusChangeEvent);
    }

    @Override
    public void error(int code, String msg) {
        Log.e(TAG, "error code=" + code + " msg=" + msg);
    }

    @Override
    public void deleteMessage(String userId, String data) {
        Log.d(TAG, "deleteMsg userId=" + userId + " data=" + data);
        JsonObject jsonObject = CoreUtils.parseJsonObject(data);
        if (null == jsonObject) {
            return;
        }
        String sign = JsonUtil.getString(jsonObject, "sign");
        String msgID = JsonUtil.getString(jsonObject, "msg_id");
        // Only deletions whose sign checks out against the sender id and msg_id are forwarded.
        // Others are dropped silently.
        if (!MessageSignHelper.checkDeleteLiveRecordSign(userId, msgID, sign)) {
            return;
        }
        // Message.obtain takes a Message from Android's pool, whereas the other handlers allocate
        // new ones.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("msgID", msgID);
        msg.setData(bundle);
        msg.what = 4;
        if (null != mMessageListener) {
            mMessageListener.deleteMsg(msg);
        }
    }

    @Override
    public void marqueeCaption(String data) {
        Log.d(TAG, "marqueeCaption data=" + data);
        RollingCaptionEntity rollingCaptionEntity = CoreUtils.json2Bean(data, RollingCaptionEntity.class);
        // The parsed entity is forwarded without a null check.
        if (mMessageListener != null) {
            mMessageListener.onMarqueeCaption(rollingCaptionEntity);
        }
    }

    @Override
    public void updateGoodsList(String data) {
        Log.d(TAG, "updateGoodsList data=" + data);
        JsonObject jsonObject = CoreUtils.parseJsonObject(data);
    }

    @Override
    public void liveProduct(String data) {
        Log.e(TAG, "liveProduct data=" + data);
        JsonObject jsonObject = CoreUtils.parseJsonObject(data);
        if (null == jsonObject) {
            return;
        }
        try {
            String msg_type = jsonObject.get("msg_type").getAsString();
            // A missing msg_type makes get return null and throws before this check. The catch
            // swallows that, so the payload is ignored.
            if (msg_type != null) {
                if (msg_type.equals("refresh_product")) {
                    int productSize = 0;
                    // The products key must be present. A JSON null or an empty array gives a size
                    // of 0, and, for example, three products give 3.
                    if (!jsonObject.get("products").isJsonNull()) {
                        JsonArray jsonArray = jsonObject.get("products").getAsJsonArray();
                        if (jsonArray != null && !jsonArray.isEmpty())
                            productSize = jsonArray.size();
                    }
                    EventBus.getDefault().post(new LiveProductEvent(LiveMessageManager.class, mRoomId, productSize, jsonObject));
                } else if (msg_type.equals("show_hot_product") || msg_type.equals("revoke_hot_product")) {
                    EventBus.getDefault().post(new LiveHotProductEvent(LiveMessageManager.class, mRoomId, jsonObject, msg_type.equals("show_hot_product")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void liveProductStop(String data) {
        Log.e(TAG, "liveProductStop data=" + data);
    }

    @Override
    public void livePlaybackReady(String data) {
        Log.e(TAG, "livePlaybackReady data=" + data);
    }

    @Override
    public void animationPlay(String data) {
        JsonObject jsonObject = CoreUtils.parseJsonObject(data);
        if (null == jsonObject) {
            return;
        }
        int autoPlay = JsonUtil.getInt(jsonObject, "auto_play");
        // Only auto_play equal to 1 triggers the event. Its source is the MessageHandler interface
        // class rather than LiveMessageManager.
        if (autoPlay == 1) {
            EventBus.getDefault().post(new AnimationPlayEvent(MessageHandler.class));
        }
    }

    @Override
    public void updateLiveImageLikeCount(String data) {
        LiveImageLikeEntity entity = CoreUtils.json2Bean(data, LiveImageLikeEntity.class);
        if (entity != null && !CollectionUtil.isEmpty(entity.ImgList)) {
            // The cache is updated before the event is posted, so it already holds the new counts
            // when the event goes out. An empty or missing ImgList changes nothing.
            LiveImageLikeCache.update(entity.ImgList);
            EventBus.getDefault().post(new LiveImageLikeUpdateEvent());
        }
    }

    @Override
    public void updateLiveAskVoteCount(String data) {

    }

    @Override
    public void showAnsweringLayout(String message) {
    }

    @Override
    public void showLiveSurveyLayout(String data, int status, JsonObject object) {
    }

    @Override
    public void subscribeMessage(String message) {

    }

    @Override
    public void showTeacherAnswerLayout(String message, boolean isAnswering) {
    }
}
