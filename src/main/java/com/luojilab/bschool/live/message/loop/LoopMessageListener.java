/*
 * Callback pair through which LoopMessageProvider delivers each polled JsonObject result or error
 * text.
 */
package com.luojilab.bschool.live.message.loop;

import com.google.gson.JsonObject;

public interface LoopMessageListener {
    void onReceiveError(String str);

    void onReceiveMessage(JsonObject jsonObject);
}
