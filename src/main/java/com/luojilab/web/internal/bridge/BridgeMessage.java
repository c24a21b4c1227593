package com.luojilab.web.internal.bridge;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the yy:// queue: a call (handlerName, data, callbackId) or the answer to an
 * earlier call (responseId, responseData).
 */
public class BridgeMessage {
    private static final String TAG = "JSSDK_BridgeMessage";

    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CALLBACK_ID, callbackId);
            json.put(DATA, data);
            json.put(HANDLER_NAME, handlerName);
            json.put(RESPONSE_DATA, responseData);
            json.put(RESPONSE_ID, responseId);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return json.toString();
    }

    /**
     * Reads the JSON array the page's _fetchQueue returns; text that is no array gives an empty list.
     */
    public static List<BridgeMessage> toArrayList(String jsonStr) {
        List<BridgeMessage> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                BridgeMessage m = new BridgeMessage();
                m.setCallbackId(json.has(CALLBACK_ID) ? json.getString(CALLBACK_ID) : null);
                m.setData(json.has(DATA) ? json.getString(DATA) : null);
                m.setHandlerName(json.has(HANDLER_NAME) ? json.getString(HANDLER_NAME) : null);
                m.setResponseData(json.has(RESPONSE_DATA) ? json.getString(RESPONSE_DATA) : null);
                m.setResponseId(json.has(RESPONSE_ID) ? json.getString(RESPONSE_ID) : null);
                list.add(m);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return list;
    }
}
