/*
 * Event pointing to a LiveQuestion entity, with a flag for whether the user opened it and an
 * optional delay in seconds; unlike most events in this package it does not extend BaseEvent.
 */
package com.luojilab.bschool.live.message.event;

import com.luojilab.bschool.live.message.entity.LatestLiveQuestionEntity;

public class ShowLiveQuestionEvent {
    public int delay_sec;
    public boolean openByUser;
    public LatestLiveQuestionEntity.LiveQuestion qaInfoBean;

    /**
     * This form leaves delay_sec at its default of 0.
     */
    public ShowLiveQuestionEvent(LatestLiveQuestionEntity.LiveQuestion qaInfoBean, boolean openByUser) {
        this.qaInfoBean = qaInfoBean;
        this.openByUser = openByUser;
    }

    public ShowLiveQuestionEvent(LatestLiveQuestionEntity.LiveQuestion qaInfoBean, boolean openByUser, int delay_sec) {
        this.qaInfoBean = qaInfoBean;
        this.openByUser = openByUser;
        this.delay_sec = delay_sec;
    }
}
