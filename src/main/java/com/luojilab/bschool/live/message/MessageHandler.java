/*
 * Receiver of decoded live-room events, with one method per kind of event. The kinds are own, chat
 * and speaker messages, deletions, user counts, end of live, captions, goods and product cards,
 * animations, and like and vote counts. Many methods take the raw payload string for the
 * implementation to parse.
 */
package com.luojilab.bschool.live.message;

import com.google.gson.JsonObject;

import java.util.UUID;

public interface MessageHandler {

    void mineMessage(String userId, String name, String content, String avatar, UUID uuid, String contentType);

    void chatMessage(String userId, String name, String content, String avatar, String location);

    void speakerMessage(String userId, String name, String content, String avatar, String imageUri/* 小图*/, String largeImageUri /* 大图 */, String location);

    void userCount(String data);
    // 推送结束
    void liveFinish(String data);

    void error(int code, String msg);
    // 删除消息
    void deleteMessage(String userId, String data);

    // marquee caption
    void marqueeCaption(String data);

    // 商品列表更新
    void updateGoodsList(String data);

    // 发布商品card
    void liveProduct(String data);
    // 中断商品card
    void liveProductStop(String data);

    void livePlaybackReady(String data);
    // 动效
    void animationPlay(String data);

    void updateLiveImageLikeCount(String data);

    void updateLiveAskVoteCount(String data);

    void showAnsweringLayout(String message);

    void showLiveSurveyLayout(String data, int status, JsonObject object);

    void subscribeMessage(String message);

    void showTeacherAnswerLayout(String message, boolean show);
}
