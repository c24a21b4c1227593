/*
 * Parses bridge messages that name their target in an sdkType field and dispatches them to the
 * CommandListener registered for that name. The result goes back through an IBridgeCallBack or by
 * confirming a JS prompt. Each entry point stores its reply channel under the message's seqid
 * before dispatching, so a listener can fetch it through getTempCallBack or getTempJsPromptResult
 * while it runs. Callback channels stay stored only when the result is WAIT, so the reply can be
 * sent later. Prompt channels are removed right after dispatch.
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

public class DefaultCommandParser implements IBridgeMessageParser {

	private static final String TAG = "JSSDK_" + DefaultCommandParser.class.getSimpleName();

	private static final String FILED_METHOD = "sdkType";

	/**
	 * json call native 时 需要耗费时间 的 方法 回调。
	 */
	private Map<String, IBridgeCallBack> callBackMap = new HashMap<String, IBridgeCallBack>();

	/**
	 * js调用输入框。
	 */
	private Map<String, WrapperJsPromptResult> promptResultMap = new HashMap<String, WrapperJsPromptResult>();




	private Map<String, CommandListener> commandListenerMap;
	private CommandIntercept mCommandIntercept;

	public void setCommandIntercept(CommandIntercept commandIntercept) {
		this.mCommandIntercept = commandIntercept;
	}

	@Override
	public boolean parseCommand(String content, IBridgeCallBack callBack) {
		CommandResult result = null;
		String seqid = getSeqid(content);

		// The callback must be in the map before the listener runs, so the listener can look it
		// up. A null or finished result releases it at once, and only WAIT keeps it.
		callBackMap.put(seqid, callBack);
		result = parseCommand(content);
		if (result == null || !result.isWaiting()) {
			callBackMap.remove(seqid);
		}

		if (result != null) {
			if (!result.isWaiting()) {
				callBack.onCallBack(result.toJson());
			}
			// A WAIT result still counts as handled even though no reply has been sent yet.
			return true;
		}

		return false;
	}

	@Override
	public boolean parseCommand(String content, WrapperJsPromptResult jsPromptResult) {
		CommandResult result = null;
		String seqid = getSeqid(content);

		promptResultMap.put(seqid, jsPromptResult);
		result = parseCommand(content);
		promptResultMap.remove(seqid);

		if (result != null) {
			jsPromptResult.confirm(result.toJson());
			return true;
		}

		return false;
	}

	@Override
	public IBridgeCallBack getTempCallBack(String id) {
		return callBackMap.get(id);
	}

	@Override
	public WrapperJsPromptResult getTempJsPromptResult(String id) {
		return promptResultMap.get(id);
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

			Log.d(TAG, "parseCommand: " + content);

			// Nothing is handled until observe has registered at least one listener.
			if (commandListenerMap == null) {
				return null;
			}
			JSONObject json;

			json = new JSONObject(content);
			// getString and getJSONObject throw when sdkType or data is missing; the catch below
			// turns that into a null, unhandled result.
			String sdkType = json.getString(FILED_METHOD);
			if (TextUtils.isEmpty(sdkType)) {
				return null;
			}

			JSONObject data = json.getJSONObject("data");
			String seqid = "";
			if (json.has("seqid")) {
				seqid = json.getString("seqid");
			}

			// An intercept that rejects the sdkType makes the message unhandled, the same as an
			// unknown name.
			if (mCommandIntercept != null && !mCommandIntercept.verify(sdkType)) {
				return null;
			}

			CommandListener listener = commandListenerMap.get(sdkType);
			if (listener != null) {
				CommandResult result = listener.invoked(data, seqid);
				// A listener that returns null is reported as plain success.
				if (result == null) {
					result = CommandResult.createSuccess();
				}

				result.result.put("seqid", seqid);
				result.result.put("sdkType", sdkType);

				Log.i(TAG, "<----调用客户端方法----> " + sdkType);

				return result;
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
}
