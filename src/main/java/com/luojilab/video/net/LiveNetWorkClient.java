/*
 * Makes blocking HTTP GET requests for the live player SDK through one OkHttp client with
 * 10-second connect, read and write timeouts. doRequest parses a successful body as JSON and wraps
 * the outcome in the SDK's Result type. Failures are returned as a Result carrying the exception
 * rather than thrown.
 */
package com.luojilab.video.net;

import com.ss.videoarch.liveplayer.INetworkClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播播放器 SDK 使用的网络请求实现
 */
public class LiveNetWorkClient implements INetworkClient {
    private final OkHttpClient mClient;

    public LiveNetWorkClient() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public Result doRequest(String url, String host) {
        String body = null;
        String header = null;
        JSONObject response = null;
        try {
            // The host argument is sent as a "host" header alongside url.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("host", host)
                    .build();
            Call call = mClient.newCall(request);
            // execute() blocks the calling thread until a response arrives or a timeout throws
            // IOException.
            Response ret = call.execute();
            if (ret.isSuccessful()) {
                body = ret.body().string();
                header = ret.headers().toString();
                response = new JSONObject(body);
            } else {
                // The unread body is closed so the connection is released.
                ret.body().close();
            }

        } catch (IOException ex) {
            Result.Builder builder = Result.newBuilder();
            builder.setException(ex);
            return builder.build();
        } catch (JSONException ex) {
            // The body was read but is not valid JSON, so the raw body and headers go back with
            // the exception.
            Result.Builder builder = Result.newBuilder();
            builder.setBody(body).setHeader(header).setException(ex);
            return builder.build();
        } catch (Exception ex) {
            // Any other exception, such as OkHttp rejecting a malformed url, is also returned
            // rather than thrown.
            Result.Builder builder = Result.newBuilder();
            builder.setException(ex);
            return builder.build();
        }

        // Also reached on a non-2xx status, where response and body are null and no exception is
        // set.
        Result.Builder builder = Result.newBuilder();
        builder.setResponse(response).setBody(body);
        return builder.build();
    }

    @Override
    public Result doPost(String url, String host) {
        return null;
    }
}
