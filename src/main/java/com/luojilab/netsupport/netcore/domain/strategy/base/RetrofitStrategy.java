package com.luojilab.netsupport.netcore.domain.strategy.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.datasource.retrofit.StatusCode;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base of the fetch strategies: runs the Retrofit call on the calling thread and reports the JSON
 * it got, or an error, to the subclass.
 */
public abstract class RetrofitStrategy {
    protected Call<JsonElement> mCall;

    public RetrofitStrategy(Call<JsonElement> call) {
        this.mCall = call;
    }

    protected void invokeRetrofit() {
        String url = "";
        try {
            url = mCall.request().url().toString();
            Response<JsonElement> response = mCall.execute();
            if (response.isSuccessful()) {
                JsonElement body = response.body();
                notifyNetSuccess(body == null ? JsonNull.INSTANCE : body);
            } else {
                notifyNetError(RequestErrorInfo.create(url, response.code(), StatusCode.NET_ERROR, response.message()));
            }
        } catch (JsonParseException e) {
            notifyNetError(RequestErrorInfo.create(url, 200, StatusCode.NET_DATA_ERROR, "数据解析失败"));
        } catch (SocketTimeoutException e) {
            notifyNetError(RequestErrorInfo.create(url, 0, StatusCode.NET_TIMEOUT, "网络连接超时"));
        } catch (UnknownHostException e) {
            notifyNetError(RequestErrorInfo.create(url, 0, StatusCode.NET_UNKNOWN_HOST, "网络不可用"));
        } catch (ConnectException e) {
            notifyNetError(RequestErrorInfo.create(url, 0, StatusCode.NET_CONNECT_ERROR, "网络连接错误"));
        } catch (InterruptedIOException e) {
            // OkHttp's call timeout ends the call with an InterruptedIOException named "timeout".
            int code = "timeout".equals(e.getMessage()) ? StatusCode.NET_TIMEOUT : StatusCode.NET_ERROR;
            notifyNetError(RequestErrorInfo.create(url, 0, code, "网络连接超时"));
        } catch (Exception e) {
            notifyNetError(RequestErrorInfo.create(url, 0, StatusCode.NET_ERROR, "网络不好"));
        }
    }

    protected abstract void notifyNetSuccess(JsonElement data);

    protected abstract void notifyNetError(RequestErrorInfo requestErrorInfo);
}
