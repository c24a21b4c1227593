/*
 * Base class for live-room HTTP callers. Subclasses choose the response bean class, and
 * executeRequest builds a network-only POST with a JSON content type against the base URL from
 * ServerInstance. The caller's ICallback rides along as the request tag. Because this object is
 * both the NetworkControl listener and the data parser, the response and error hooks pull the tag
 * back off the request to notify the callback. destroy cancels requests on this manager's
 * NetworkControl.
 */
package com.luojilab.bschool.live.message;

import android.content.Context;

import com.google.gson.JsonElement;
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

import java.util.Map;

public abstract class LiveBaseManager implements NetworkControlListener, DataParser {

    private Context mContext;
    private NetworkControl mNetworkControl;

    public LiveBaseManager(Context context) {
        mContext = context;
        // Each manager creates its own NetworkControl and registers itself on it, so requests
        // enqueued here report back to the handlers in this class.
        mNetworkControl = NetworkControl.create();
        mNetworkControl.registerControlListener(this);
    }

    protected abstract Class getBeanClass();

    public void executeRequest(Map<String, Object> params, String url, ICallback callback) {
        ObjectRequestBuilder requestBuilder = makeReuestBuilder(url);
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                String key = param.getKey();
                Object value = param.getValue();
                // A null value is sent as an empty string, so the key is still present in the
                // request.
                if (value == null) value = "";
                requestBuilder.parameter(key, value);
            }
        }
        // The tag is how the callback is found again in handleNetRequestError and
        // handleReceivedResponse. A null callback, or a tag that is not an ICallback, means nobody
        // is notified.
        requestBuilder.tag(callback);
        // 开启网络请求
        mNetworkControl.enqueueRequest(requestBuilder.build());
    }

    public void destroy() {
        mNetworkControl.cancelRequest();
    }

    private ObjectRequestBuilder makeReuestBuilder(String url) {
        // getBeanClass sets the class the response is parsed into. This object is installed as the
        // parser, so apply runs on each response.
        ObjectRequestBuilder requestBuilder = DataRequestBuilder.asObjectRequest(url).contentType(BaseRequest.CONTENT_TYPE_JSON)
                .dataClass(getBeanClass()) // 设置返回数据主干类
                .dataParser(this) // 验证返回码
                .httpMethod(BaseRequest.METHOD_POST)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl());
        requestBuilder.requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET);
        return requestBuilder;
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo requestErrorInfo) {
        checkInvokeFailCallback(request.getTag(), requestErrorInfo);
    }

    private void checkInvokeFailCallback(Object tag, RequestErrorInfo requestErrorInfo) {
        if (tag instanceof ICallback) {
            ((ICallback) tag).onFail(requestErrorInfo);
        }
    }

    private void checkInvokeSuccessCallback(Object tag, Object result) {
        if (tag instanceof ICallback) {
            ((ICallback) tag).onSuccess(ICallback.STATUS_CODE_SUCCESS, result);
        }
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        Request mRequest = response.mRequest;
        Object tag = mRequest.getTag();
        if (tag == null) return;
        // onSuccess receives STATUS_CODE_SUCCESS as its taskId argument, not an id tied to the
        // particular request.
        checkInvokeSuccessCallback(mRequest.getTag(), mRequest.getResult());
    }

    @Override
    public boolean apply(JsonElement json, ParserResult result) {
        // The JSON is handed to the result with true, code 0 and an empty message, and true is
        // returned for any JSON, so this parser rejects nothing.
        result.reset(json, true, 0, "");
        return true;
    }
}
