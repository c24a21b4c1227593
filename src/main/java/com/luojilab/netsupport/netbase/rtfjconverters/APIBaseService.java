/*
 * Sends requests whose results are JSON, through a NetworkControl owned by each instance, and
 * routes the results back by request tag. Every execute method builds an ObjectRequestBuilder,
 * copies map entries in as parameters, and tags the request with a ResponseHandler, a BaseCallBack
 * or an APIBaseListener before enqueueing it. NetworkControl then calls handleReceivedResponse or
 * handleNetRequestError, and the tag's type picks how the result is delivered. The instance is
 * also the parser, accepting any JSON as a result.
 */
package com.luojilab.netsupport.netbase.rtfjconverters;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.parser.DataParser;
import com.luojilab.netsupport.netcore.domain.parser.ParserResult;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

/**
 * 使用本工具类进行数据请求；
 * 抽象类，子类继承后调用executeRequest(...)等方法发起请求。
 */
public abstract class APIBaseService implements NetworkControlListener, API, DataParser {

	/**
	 * Created and registered in the constructor, so requests from this instance report back to
	 * this instance's callbacks.
	 */
	private NetworkControl mNetworkControl;

	public APIBaseService() {
		mNetworkControl = NetworkControl.create();
		mNetworkControl.registerControlListener(this);
	}

	/**
	 * cancelRequest takes no argument, so it targets the control as a whole, not one request.
	 */
	public void destroy() {
		mNetworkControl.cancelRequest();
	}

	/**
	 * 执行数据请求，JSONArray参数；用于参数列表无法用一般的实体类封装表达；
	 *
	 * @param array      服务器所需参数
	 * @param api        服务器地址
	 * @param handler    成功数据回调
	 * @param msgSuccess 成功数据回调
	 */
	public void executeRequest(JSONArray array, String api, Handler handler, int msgSuccess, int msgFail) {
		// The array travels as one parameter named list holding its string form. For example,
		// [1,2] is sent as list with value "[1,2]".
		ObjectRequestBuilder builder = makeReuestBuilder(api);
		if (array != null) {
			builder.parameter("list", array.toString());
		}
		builder.tag(new ResponseHandler(handler, msgSuccess, msgFail));
		mNetworkControl.enqueueRequest(builder.build());
	}

	/**
	 * 执行数据请求，JSONObject参数
	 *
	 * @param map        服务器所需参数
	 * @param api        服务器地址
	 * @param handler    成功数据回调
	 * @param msgSuccess 成功数据回调Msg.what
	 */
	public void executeRequest(Map<String, Object> map, String api, Handler handler, int msgSuccess, int msgFail) {
		ObjectRequestBuilder builder = makeReuestBuilder(api);
		if (map != null && map.size() > 0) {
			Iterator<?> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				// Values are sent as their toString, and a null value becomes an empty string, so
				// its key is still sent.
				String val = entry.getValue() != null ? entry.getValue().toString() : "";
				builder.parameter(key, val);
			}
		}
		builder.tag(new ResponseHandler(handler, msgSuccess, msgFail));
		mNetworkControl.enqueueRequest(builder.build());
	}

	/**
	 * 执行数据请求，
	 *
	 * @param map        服务器所需参数，JSONObject参数
	 * @param api        服务器地址
	 * @param handler    成功数据回调
	 * @param msgSuccess 成功数据回调Msg.what
	 */
	public void executeNewNetcoreRequest(Map<String, Object> map, String api, Handler handler, int msgSuccess, int msgFail) {
		executeNewNetcoreRequest(map, api, handler, msgSuccess, msgFail, false);
	}

	/**
	 * 执行数据请求，
	 *
	 * @param map        服务器所需参数，JSONObject参数
	 * @param api        服务器地址
	 * @param handler    成功数据回调
	 * @param msgSuccess 成功数据回调Msg.what
	 */
	public void executeNewNetcoreRequest(Map<String, Object> map, String api, Handler handler, int msgSuccess, int msgFail, boolean useJsonBody) {
		ObjectRequestBuilder builder = makeNewNetcoreReuestBuilder(api, useJsonBody);
		if (map != null && map.size() > 0) {
			Iterator<?> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				// Unlike the String overloads, values reach the builder as objects, keeping their
				// type. Null still becomes an empty string.
				Object val = entry.getValue() != null ? entry.getValue() : "";
				builder.parameter(key, val);
			}
		}
		builder.tag(new ResponseHandler(handler, msgSuccess, msgFail));
		mNetworkControl.enqueueRequest(builder.build());
	}

	/**
	 * 执行数据请求，
	 *
	 * @param map        服务器所需参数，JSONObject参数
	 * @param api        服务器地址
	 * @param handler    成功数据回调
	 * @param msgSuccess 成功数据回调Msg.what
	 */
	public void executeNewNetcoreRequestByGet(Map<String, Object> map, String api, Handler handler, int msgSuccess,
											  int msgFail) {
		// Same copying as executeNewNetcoreRequest, but through the GET builder, so there is no
		// JSON-body flag.
		ObjectRequestBuilder builder = makeNewNetcoreReuestBuilderByGet(api);
		if (map != null && map.size() > 0) {
			Iterator<?> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				Object val = entry.getValue() != null ? entry.getValue() : "";
				builder.parameter(key, val);
			}
		}
		builder.tag(new ResponseHandler(handler, msgSuccess, msgFail));
		mNetworkControl.enqueueRequest(builder.build());
	}

	/**
	 * Only success and failed are called by this class. exception is never invoked here.
	 */
	public interface APIBaseListener {

		void success(String data);

		void failed();

		void exception();
	}

	/**
	 * exceptionCallBack is not invoked by this class either. Errors arrive through failedCallBack.
	 */
	public interface BaseCallBack {
		void successCallBack(String data);

		void failedCallBack();

		void exceptionCallBack(Exception e);
	}


	public void executeRequest(Map<String, Object> map, String api, BaseCallBack callBack) {
		executeRequest(map, api, callBack, false);
	}

	/**
	 * 使用新框架进行请求
	 * @param map      服务器所需参数
	 * @param api      服务器地址
	 * @param callBack 请求回调
	 */
	public void executeRequestUseNetworkCore(Map<String, Object> map, String api, BaseCallBack callBack) {
		executeRequest(map, api, callBack, true);
	}

	public void executeRequestByNetcoreUseGet(Map<String,Object> map, String api, BaseCallBack callBack){
		ObjectRequestBuilder builder = makeNewNetcoreReuestBuilderByGet(api);
		if (map != null && map.size() > 0) {
			Iterator<?> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				String val = entry.getValue() != null ? entry.getValue()
						.toString() : "";
				builder.parameter(key, val);
			}
		}

		builder.tag(callBack);
		mNetworkControl.enqueueRequest(builder.build());
	}


	/**
	 * The legacy builder is always made first. When useNewNetCore is true it is replaced by the
	 * new-gateway builder with the JSON-body flag set.
	 */
	public void executeRequest(Map<String, Object> map, String api, BaseCallBack callBack, boolean useNewNetCore) {

		ObjectRequestBuilder builder = makeReuestBuilder(api);

		if(useNewNetCore) {
			builder = makeNewNetcoreReuestBuilder(api, true);
		}

		if (map != null && map.size() > 0) {
			Iterator<?> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				String val = entry.getValue() != null ? entry.getValue()
						.toString() : "";
				builder.parameter(key, val);
			}
		}

		builder.tag(callBack);
		mNetworkControl.enqueueRequest(builder.build());
	}

	/**
	 * 执行数据请求，JSONObject参数
	 *
	 * @param map      服务器所需参数
	 * @param api      服务器地址
	 * @param callBack 请求回调
	 */
	public void executeRequest(Map<String, Object> map, String api, APIBaseListener callBack) {
		ObjectRequestBuilder builder = makeReuestBuilder(api);
		if (map != null && map.size() > 0) {
			Iterator<?> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
				String key = entry.getKey();
				String val = entry.getValue() != null ? entry.getValue()
						.toString() : "";
				builder.parameter(key, val);
			}
		}
		builder.tag(callBack);
		mNetworkControl.enqueueRequest(builder.build());
	}

	/**
	 * Legacy builder: POST, JSON content type, network only. No base URL or client is set here.
	 */
	private ObjectRequestBuilder makeReuestBuilder(String api) {
		return DataRequestBuilder.asObjectRequest(api)
				.contentType(BaseRequest.CONTENT_TYPE_JSON).dataClass(JsonObject.class)
				.dataParser(this).httpMethod(BaseRequest.METHOD_POST)
				.requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET);
	}

	/**
	 * Takes its base URL from ServerInstance.getDedaoNewUrl and uses the NEW_GATE_WAY client.
	 * contentType gets 1 when useJsonBody is true, otherwise 0.
	 */
	private ObjectRequestBuilder makeNewNetcoreReuestBuilder(String api, boolean useJsonBody) {
		return DataRequestBuilder.asObjectRequest(api)
				.contentType(useJsonBody ? 1 : 0).dataClass(JsonObject.class)
				.dataParser(this).httpMethod(BaseRequest.METHOD_POST)
				.baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
				.okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
				.requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET);
	}

	/**
	 * GET variant of the new-gateway builder, always with CONTENT_TYPE_JSON.
	 */
	private ObjectRequestBuilder makeNewNetcoreReuestBuilderByGet(String api) {
		return DataRequestBuilder.asObjectRequest(api)
				.contentType(BaseRequest.CONTENT_TYPE_JSON).dataClass(JsonObject.class)
				.dataParser(this).httpMethod(BaseRequest.METHOD_GET)
				.baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
				.okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
				.requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET);
	}

	@Override
	public void handlePreNetRequest(Request request) {

	}

	/**
	 * Only a ResponseHandler tag receives the RequestErrorInfo, as msg.obj with what set to
	 * mMsgFail. The other two tag types get no detail, and any other tag, including null, is
	 * ignored.
	 */
	@Override
	public void handleNetRequestError(Request request,
																		RequestErrorInfo requestErrorInfo) {

		Object tag = request.getTag();
		if (tag instanceof ResponseHandler) {
			ResponseHandler handler = (ResponseHandler) tag;
			// Sent through the caller's Handler, so it is handled on that Handler's thread.
			Message msg = new Message();
			msg.what = handler.mMsgFail;
			msg.obj = requestErrorInfo;
			handler.mHandler.sendMessage(msg);
		} else if (tag instanceof BaseCallBack) {     //rtf_jc方式返回
			((BaseCallBack) tag).failedCallBack();
		} else if (tag instanceof APIBaseListener) {
			((APIBaseListener) tag).failed();
		}
	}

	/**
	 * Delivers the result's toString, or an empty string when the result is null. For a
	 * ResponseHandler it goes in msg.obj with what set to mMsgSuccess. Unknown or null tags are
	 * ignored.
	 */
	@Override
	public void handleReceivedResponse(EventResponse response) {

		Request mRequest = response.mRequest;
		Object tag = mRequest.getTag();

		if (tag instanceof ResponseHandler) {
			ResponseHandler handler = (ResponseHandler) tag;
			Message msg = new Message();
			msg.what = handler.mMsgSuccess;
			msg.obj = mRequest.getResult() != null ?
					mRequest.getResult().toString() : "";
			handler.mHandler.sendMessage(msg);
		} else if (tag instanceof BaseCallBack) {     //rtf_jc方式返回
			((BaseCallBack) tag).successCallBack(mRequest.getResult() != null ? mRequest
					.getResult().toString() : "");
		} else if (tag instanceof APIBaseListener) {
			((APIBaseListener) tag).success(mRequest.getResult() != null ?
					mRequest.getResult().toString() : "");
		}
	}

	/**
	 * Request tag carrying a Handler and its two message codes. As an inner class, it also holds a
	 * reference to this service.
	 */
	private class ResponseHandler {
		public Handler mHandler;
		public int mMsgSuccess;
		public int mMsgFail;

		public ResponseHandler(Handler handler, int msgSuccess, int msgFail) {
			mHandler = handler;
			mMsgSuccess = msgSuccess;
			mMsgFail = msgFail;
		}
	}


	/**
	 * Hands the whole element to reset with true, 0 and an empty string, and returns true, so
	 * parsing never rejects a response.
	 */
	@Override
	public boolean apply(JsonElement data, ParserResult result) {
		//直接将整个返回数据作为成功的解析结果
		result.reset(data, true, 0, "");
		return true;
	}
}
