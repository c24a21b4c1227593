/*
 * Base callback reply. It holds a status code as a string, defines the numeric code constants, and
 * renders itself as JSON carrying the code and the app version from WebConfig.
 */
package com.luojilab.bschool.webview.result;

import com.luojilab.bschool.webview.util.WebConfig;

/**
 * 回调类
 * 
 * 
 */
public class Result {
	// 成功
	public static final int SUCCESS = 0;
	// 参数错误
	public static final int ERROR_PARAM = 1001;
	public static final int ERROR_UNKNOW = 1000;
	// 不支持该操作
	public static final int ERROR_UNSUPPORT = 1002;
	// 解析JSON错误
	public static final int ERROR_PARSE_JSON = 2003;
	// 仅支持内部跳转
	public static final int ERROR_JUST_INNER = 2004;
	// 模块不支持此操作
	public static final int ERROR_NO_COMP = 2006;
	// 无网络
	public static final int ERROR_NO_NETWORK = 3001;
	// 请求超时
	public static final int ERROR_TIMEOUT = 3002;
	// 服务器错误
	public static final int ERROR_SERVER_ERROR = 3003;

	public static final String STATUS_OK = "ok";
	public static final String STATUS_FAIL = "fail";

	public String statusCode;

	public Result(String code) {
		this.statusCode = code;
	}

	public String toJson() {
		String code = "\"" + statusCode + "\"";
		// If WebConfig.config was never called, concatenation turns the missing version into the
		// quoted text null; for code 1001 the output begins {"status_code":"1001".
		String version = "\"" + WebConfig.getSingleInstance().getAppVersion() + "\"";
		return "{" + "\"status_code\":" + code + "," + "\"version\":" + version + "}";
	}
}
