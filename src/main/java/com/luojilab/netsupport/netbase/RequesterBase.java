/*
 * Base for one-shot GET requests. A subclass supplies parameters and a path, and doRequest sends
 * them through executeRequestByNetcoreUseGet. Each callback reports through handleRequestResult:
 * parsed JSON with false on success, and true with null on failure, on exception, or when the body
 * does not parse as a JSON object.
 */
package com.luojilab.netsupport.netbase;

import com.luojilab.netsupport.netbase.rtfjconverters.APIBaseService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequesterBase extends APIBaseService {
	/**
	 * 获取待请求的params，无则传null
	 */
	public abstract HashMap<String, Object> getParams();

	/**
	 * 待请求接口的请求路径
	 */
	public abstract String getUrlBase();

	/**
	 * 请求结果回调call back
	 * 注意：这里是异步请求，所以请勿在activity或fragment里面直接使用；
	 *
	 * @param isException 请求是否失败或异常
	 * @param jsonObject  成功时解析出的返回数据，失败时为null
	 */
	public abstract void handleRequestResult(boolean isException, JSONObject jsonObject);


	public void doRequest(){
		HashMap<String, Object> params = getParams();
		// A null from getParams becomes an empty map, so the request is still sent, just without
		// parameters.
		if(params ==null){
			params = new HashMap<>();
		}
		executeRequestByNetcoreUseGet(params, getUrlBase(), new BaseCallBack() {
			@Override
			public void successCallBack(String data) {
				//请求成功
				try {
					JSONObject json = new JSONObject(data);
					handleRequestResult(false, json);
				} catch (JSONException e) {
					e.printStackTrace();
					handleRequestResult(true, null);
				}
			}

			@Override
			public void failedCallBack() {
				//请求失败
				handleRequestResult(true, null);
			}

			@Override
			public void exceptionCallBack(Exception e) {
				//请求异常
				handleRequestResult(true, null);
			}

		});
	}

}
