/*
 * Handles bridge messages whose target is given by a name field, dispatching them to listeners
 * registered with observe. Replies go only through an IBridgeCallBack, and the prompt entry points
 * always report unhandled. The callback is stored under the seqid before dispatch and kept only
 * while the result is WAIT, so getTempCallBack can find it for a later reply. Unlike the sdkType
 * parser, replies drop status_code and status_msg and carry seqid and name beside data.
 */
package com.luojilab.web.internal.command;

import android.text.TextUtils;
import android.util.Log;

import com.luojilab.web.internal.bridge.IBridgeCallBack;
import com.luojilab.web.internal.bridge.IBridgeMessageParser;
import com.luojilab.web.internal.wrapper.WrapperJsPromptResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DefaultNewCommandParser implements IBridgeMessageParser {

    private static final String TAG = "JSSDK_" + DefaultNewCommandParser.class.getSimpleName();

    private static final String FILED_METHOD = "name";

    private Map<String, IBridgeCallBack> callBackMap = new HashMap<String, IBridgeCallBack>();

    private Map<String, CommandListener> commandListenerMap;
    private CommandIntercept mCommandIntercept;

    @Override
    public WrapperJsPromptResult getTempJsPromptResult(String seqid) {
        return null;
    }

    /**
     * Prompt messages are never handled here, so a caller looping over parsers moves on to the
     * next one.
     */
    @Override
    public boolean parseCommand(String message, WrapperJsPromptResult result) {
        return false;
    }

    @Override
    public void setCommandIntercept(CommandIntercept commandIntercept) {
        this.mCommandIntercept = commandIntercept;
    }

    @Override
    public boolean parseCommand(String content, IBridgeCallBack back) {
        CommandResult result = null;
        String seqid = getSeqid(content);
        callBackMap.put(seqid, back);

        result = parseCommand(content);
        // Null covers a parse failure, an empty or rejected name and an unknown listener. In each
        // case the stored callback is released and the caller hears it was not handled.
        if (result == null) {
            callBackMap.remove(seqid);
            return false;
        }

        // A WAIT result leaves the callback stored and sends nothing yet. Any other result is sent
        // immediately.
        if (!result.isWaiting()) {
            callBackMap.remove(seqid);
            back.onCallBack(result.toJson());
        }
        return true;
    }

    @Override
    public IBridgeCallBack getTempCallBack(String id) {
        return callBackMap.get(id);
    }

    @Override
    public void observe(String sdkName, CommandListener listener) {
        if (commandListenerMap == null) {
            commandListenerMap = new HashMap<String, CommandListener>();
        }
        commandListenerMap.put(sdkName, listener);
    }

    private String getSeqid(String content) {
        try {
            JSONObject object = new JSONObject(content);
            if (object.has("seqid")) {
                return object.getString("seqid");
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return "";
    }

    private CommandResult parseCommand(String content) {
        try {
            Log.d(TAG, "new parseCommand: " + content);
            if (commandListenerMap == null) {
                return null;
            }

            JSONObject json = new JSONObject(content);
            // A missing name field throws and is caught below, which yields null.
            String name = json.getString(FILED_METHOD);
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            String seqid = "";
            if (json.has("seqid")) {
                seqid = json.getString("seqid");
            }

            if (mCommandIntercept != null && !mCommandIntercept.verify(name)) {
                return null;
            }

            CommandListener listener = commandListenerMap.get(name);
            if (listener != null) {
                // A missing data object throws here, so the message becomes unhandled even though
                // a listener exists.
                CommandResult result = listener.invoked(json.getJSONObject("data"), seqid);
                if (result == null) {
                    result = CommandResult.createSuccess();
                }
                // After these removals a success reply is just seqid, name and the data added by
                // toJson, for example {"seqid":"7","name":"x","data":{}}.
                result.result.remove("status_code");
                result.result.remove("status_msg");
                result.result.put("seqid", seqid);
                result.result.put("name", name);

                Log.i(TAG, "<----new 调用客户端方法----> " + name);

                return result;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return null;
    }
}
