/*
 * Carries a survey entity and, optionally, the raw JSON message. The one-argument constructor
 * leaves msg null, so readers must check it before use.
 */
package com.luojilab.bschool.data.event.live;

import com.google.gson.JsonObject;
import com.luojilab.bschool.live.message.entity.LiveSurveyMsgEntiity;

public class LiveSurveyUpdateEvent {

    public LiveSurveyMsgEntiity survey;
    public JsonObject msg;

    public LiveSurveyUpdateEvent(LiveSurveyMsgEntiity survey) {
        this.survey = survey;
    }

    public LiveSurveyUpdateEvent(LiveSurveyMsgEntiity survey, JsonObject msg) {
        this.survey = survey;
        this.msg = msg;
    }
}
