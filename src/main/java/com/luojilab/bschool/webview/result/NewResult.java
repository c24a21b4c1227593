/*
 * Builds a JSON reply holding status_code as a number, status_msg and a data object that callers
 * fill. toJson nests data under "data" and replaces every ASCII apostrophe with a left single
 * quotation mark before returning the string.
 */
package com.luojilab.bschool.webview.result;

import com.luojilab.ddlibrary.utils.DDLogger;

import org.json.JSONObject;

public class NewResult extends Result {

	private static final String TAG = NewResult.class.getSimpleName();
	
	public JSONObject result;
	public JSONObject data;

	public NewResult(int code, String msg) {
		super(String.valueOf(code));
		data = new JSONObject();
		result = new JSONObject();
		try {
			result.put("status_code", code);
			result.put("status_msg", msg);
		} catch (Exception e) {
			DDLogger.e(TAG, e.toString());
		}
	}

	@Override
	public String toJson() {
		try{
			result.put("data", data);
		} catch (Exception e) {
			DDLogger.e(TAG, e.toString());
		}
		String json = result.toString();
		json = json.replaceAll("'", "\u2018");
		return json;
	}
}
