/*
 * Builds the JSON reply for a bridge command. The constructor writes status_code and status_msg
 * into result, put adds keys to a separate data object, and toJson attaches data under "data"
 * before serializing. Parsers write extra top-level fields such as seqid straight into result. A
 * WAIT status marks a reply that is not sent at once.
 */
package com.luojilab.web.internal.command;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandResult extends BaseCommandResult {

    private static final String TAG = "JSSDK_" + CommandResult.class.getSimpleName();
    JSONObject data = new JSONObject();
    JSONObject result;

    public CommandResult(int statusCode, String status_msg) {
        super(statusCode);
        result = new JSONObject();
        try {
            result.put("status_code", statusCode);
            result.put("status_msg", status_msg);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    public String toJson() {

        try {
            result.put("data", data);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // Every straight single quote in the serialized text becomes ‘, so the returned string
        // contains no ' characters.
        return result.toString().replaceAll("'", "‘");
    }

    public JSONObject getResult() {
        return result;
    }

    public void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "CommandResult error name=" + key + " value=" + value);
        }
    }

    public void setSeqid(String id) {
        try {
            result.put("seqid", id);
        } catch (JSONException e) {
            Log.e(TAG, "setSeqid error: " + e.toString());
        }
    }


    /**
     * Replaces the data object entirely, so keys added earlier through put are dropped and toJson
     * serializes the new object.
     */
    public void resetData(JSONObject jsonData) {
        this.data = jsonData;
    }


    public boolean isWaiting() {
        return statusCode == WAIT;
    }

    public static CommandResult createSuccess() {
        return new CommandResult(SUCCESS, "");
    }

    public static CommandResult createWait() {
        return new CommandResult(WAIT, "");
    }

    public static CommandResult createErrorParam(String msg) {
        return new CommandResult(ERROR_PARAM, msg);
    }

    public static CommandResult createError(int status, String msg) {
        return new CommandResult(status, msg);
    }
}
