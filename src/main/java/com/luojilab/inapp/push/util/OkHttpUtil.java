/*
 * Static helpers around the shared OkHttpClient held by InAppPusherInitializer. They cover a
 * synchronous GET, JSON POST and form POST that return the parsed response JSON or null, and an
 * asynchronous JSON POST that forwards to a caller's callback. Other helpers wrap JSON strings in
 * a {"list": [...]} object, check connectivity and test a response header for success. The
 * synchronous calls share one pattern: execute, parse a successful body, post an
 * InAppPushHttpErrorEvent to the default EventBus for a non-successful status or missing body,
 * print other exceptions, and close the body in finally. They block, so callers run them off the
 * main thread.
 */
package com.luojilab.inapp.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.base.Preconditions;
import com.luojilab.inapp.push.InAppPusherInitializer;
import com.luojilab.inapp.push.event.InAppPushHttpErrorEvent;
import com.luojilab.inapp.push.message.MessageItem;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的OkHttp的请求操作
 */
public class OkHttpUtil {

    /**
     * 返回MessageItem的List集合的拼接
     *
     * @param msgs MessageItem的数组
     * @return 合并后的Json
     */
    public static String makeHttpChannelMsgForMessageItems(List<MessageItem> msgs) {

        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        int i = 0;
        // An empty list yields {"list":[]}; a null list throws NullPointerException from the loop.
        for (MessageItem msg : msgs) {
            try {

                // Entries whose msg is not a JSON object are printed and skipped. i only advances
                // on success, so the array stays dense: three entries with a bad middle one fill
                // indexes 0 and 1.
                JSONObject item = new JSONObject(msg.msg);
                array.put(i++, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {

            root.put("list", array);

            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the root object fails, so callers must handle null.
        return null;
    }


    /**
     * 返回一个JSONArray的合并后的Json字符串
     *
     * @param msgs Json字符串数组，即由JSON OBJECT的toString方法转换后的字符串列表
     * @return 由JSONArray拼接出的字符串
     */
    public static String makeHttpChannelMsgForStrings(List<String> msgs) {

        JSONObject root = new JSONObject();
        JSONArray array = new JSONArray();
        int i = 0;
        // Same packing as the MessageItem variant, but each string is parsed directly instead of
        // an item's msg field.
        for (String msg : msgs) {
            try {
                JSONObject item = new JSONObject(msg);
                array.put(i++, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            root.put("list", array);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断网络是否可用
     *
     * @param context ctx
     * @return true, 网络可用，否则false
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
        return isNetworkActive(activeNetworkInfo);
    }

    private static boolean isNetworkActive(NetworkInfo networkInfo) {
        // All three must hold: no active network, a network that is not connected, or one reported
        // unavailable all give false.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    /**
     * 判断此次HTTP请求得到的响应是否是得到服务器正确的响应<br>
     * 得道成功的响应代表了请求正确，使用此方法之后，此次网络请求被视为成功<br>
     *
     * @param json 检查的返回数据
     * @return true,成功，否则，失败
     */
    public static boolean isDedaoServerSuccess(JSONObject json) {
        Preconditions.checkNotNull(json);
        try {
            // Success means an "h" object whose "c" reads as the int 0. A missing "h" or "c", or a
            // "c" that cannot be read as an int, throws JSONException and counts as failure.
            JSONObject header = json.getJSONObject("h");
            int c = header.getInt("c");
            return c == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 使用get请求，请传入完整的且已经格式化的url连接，不需要手动编码，但是不支持POST等其他类型的请求<br>
     * 此方法只提供同步操作，需要在非主线程中调用<br>
     * 此方法不会校验结果是否为正确的服务端响应<br>
     *
     * @param url 完整的url
     * @return Json格式好但未进行是否是服务端载荷的校验,如果发生异常，则返回null
     */
    public static JSONObject performHttpGet(String url) {
        OkHttpClient client = InAppPusherInitializer.getInstance().getOkHttpClient();
        //url已经编好格式
        Request request = new Request.Builder().get().url(url).build();

        Response response = null;

        try {
            response = client.newCall(request).execute();

            // A non-2xx status, or a response without a body, posts an error event with the status
            // code and message. A 2xx body that is not a JSON object throws in the JSONObject
            // constructor and is only printed. Both cases return null.
            if (response.isSuccessful() && response.body() != null) {
                String responseText = response.body().string();

                return new JSONObject(responseText);
            } else {
                EventBus.getDefault().post(new InAppPushHttpErrorEvent(response.code(), response.message()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The body is closed even after the early return or an exception; response stays null
            // when execute itself throws, as on a network failure.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }

        return null;
    }

    //==================== HTTP JSON POST 请求相关 ====================

    /**
     * 执行一个HTTP POST 请求，数据使用JSON格式提交<br>
     * 该请求与 {@link #performHttpGet(String)}一致，同步调用<br>
     *
     * @param url      携带参数的URL
     * @param jsonForm http请求表单，即JSON Object toString方法转换过的数据
     * @return 服务器返回的Json结果数据，如果发生异常或请求失败，则返回null
     */
    public static JSONObject performHttpJsonPost(String url, String jsonForm) {
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(jsonForm);

        final MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonForm);

        OkHttpClient client = InAppPusherInitializer.getInstance().getOkHttpClient();
        // Shares the POST path, so error events, null returns and body closing behave as in
        // performHttpGet.
        return performPostOkHttp(client, url, body);
    }

    /**
     * 使用异步请求处理http post请求
     *
     * @param url      携带参数的URL
     * @param jsonForm http请求表单，即JSON Object toString方法转换过的数据
     * @param callback 请求结果的回调
     */
    public static void performHttpJsonPostAsync(String url, String jsonForm,
                                                final Callback callback) {
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(jsonForm);
        Preconditions.checkNotNull(callback);

        final MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonForm);

        Request request = new Request.Builder()
                .post(body)
                .url(url)
                .build();

        OkHttpClient client = InAppPusherInitializer.getInstance().getOkHttpClient();

        // enqueue returns at once; OkHttp invokes these methods later on its own dispatcher
        // threads, not on the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are passed on without posting an error event.
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The caller's callback runs first. The error event for a non-successful status or
                // missing body is posted only after it returns, and is skipped if it throws.
                callback.onResponse(call, response);

                if (!response.isSuccessful() || response.body() == null) {
                    EventBus.getDefault().post(new InAppPushHttpErrorEvent(response.code(), response.message()));
                }
            }
        });
    }

    //==================== HTTP FORM POST 请求相关 ====================

    /**
     * 执行Http post操作<br>
     * 此请求负责处理Form表单数据POST请求
     *
     * @param wholeUrl 完整的url
     * @param body     post的数据主体
     * @return 服务端响应的Json数据
     */
    public static JSONObject performHttpFormPost(String wholeUrl, Map<String, String> body) {
        Preconditions.checkNotNull(wholeUrl);
        Preconditions.checkNotNull(body);

        FormBody.Builder builder = new FormBody.Builder();

        // Each map entry becomes one form field, in the map's iteration order.
        for (Map.Entry<String, String> param : body.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }

        OkHttpClient client = InAppPusherInitializer.getInstance().getOkHttpClient();

        return performPostOkHttp(client, wholeUrl, builder.build());
    }

    //=======================================================================

    /**
     * OkHttp执行POST请求需要的基础操作，包括请求发送、异常捕获和响应体的释放<br>
     *
     * @param client   OkHttpClient
     * @param wholeUrl 完整的请求地址
     * @param body     请求的数据主体
     * @return 服务端返回的Json结构数据，如果发生异常或请求失败，则返回null
     */
    private static JSONObject performPostOkHttp(OkHttpClient client, String wholeUrl,
                                                RequestBody body) {
        Request request = new Request.Builder()
                .post(body)
                .url(wholeUrl)
                .build();

        Response response = null;
        try {
            response = client.newCall(request)
                    .execute();

            // Only a 2xx response with a body is parsed; other responses post an error event, and
            // exceptions are printed before null is returned.
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                return new JSONObject(result);
            } else {
                EventBus.getDefault().post(new InAppPushHttpErrorEvent(response.code(), response.message()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }

        return null;
    }
}
