/*
 * Receives chat-type updates as Android Message objects whose Bundle holds the fields, plus the
 * parsed marquee caption entity.
 */
package com.luojilab.bschool.live.message;

import android.os.Message;

import com.luojilab.bschool.live.message.entity.RollingCaptionEntity;

public interface MessageListener {

    void mineMsg(Message msg);

    void textMsg(Message msg);

    void speakerMsg(Message msg);

    void deleteMsg(Message msg);

    void onMarqueeCaption(RollingCaptionEntity rollingCaptionEntity);

}
