/*
 * One queued upload of an automatic point. AutoPointer posts an instance to the PointerExecutor
 * handler. run then asks PointGenerator for an event id, config and values, and sends them either
 * to a debug URL through a Retrofit service or to NlogSend as a business log, depending on
 * AutoPointer's debug flag. The class is its own Retrofit callback for the debug request. The
 * static postNLog and postInstantNLog are package-level helpers that AutoPointer uses for
 * hand-written events.
 */
package com.luojilab.netsupport.autopoint;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.callback.DDRequestBodyGenerator;
import com.luojilab.baselibrary.retrofit.ApiServiceFactory;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.baselibrary.utils.DDLogger;
import com.luojilab.netsupport.autopoint.api.AutoPointApiService;
import com.luojilab.netsupport.autopoint.bean.PointConfig;
import com.luojilab.netsupport.autopoint.bean.TargetInfoBean;
import com.luojilab.netsupport.autopoint.library.init.AutoPointerInitializer;
import com.luojilab.netsupport.autopoint.nlog.NlogSend;
import com.luojilab.netsupport.autopoint.utils.Triple;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointPostAction implements Runnable, Callback<JsonObject> {

    private static final String TAG = AutoPointer.TAG;

    private TargetInfoBean mTargetInfo;

    private PointPostAction(TargetInfoBean targetInfo) {
        mTargetInfo = targetInfo;
    }

    public static PointPostAction create(TargetInfoBean targetInfo) {
        Preconditions.checkNotNull(targetInfo);
        return new PointPostAction(targetInfo);
    }

    @Override
    public void run() {
        // Runs on the PointerExecutor thread when posted by AutoPointer; a null result means no
        // strategy exists for the target's class.
        Triple<String, PointConfig, Map<String, Object>> dataToSend = PointGenerator.getInstance().generatePointData(mTargetInfo);
        if (dataToSend == null) return;

        String eventId = dataToSend.getFirst();
        PointConfig pointConfig = dataToSend.getSecond();
        // An event id and a config are both required, even for business points whose sending
        // ignores the config.
        if (eventId == null || pointConfig == null) {
            Log.d(TAG, "控件id为null或控件无有效自动埋点配置，不发送埋点!!! eventId:" + eventId);
            return;
        }
        Map<String, Object> valueMap = dataToSend.getThird();
        if (AutoPointer.isDebugPoint()) {
            postDebugPoint(eventId, pointConfig, valueMap);
        } else {
            postBusinessPoint(eventId, valueMap);
        }
        if (AutoPointerInitializer.getInstance().isLogEnable()) {
            DDLogger.d(TAG, String.format("%s\n%s", eventId, valueMap));
        }
    }

    private void postDebugPoint(String eventId, PointConfig pointConfig, Map<String, Object> valueMap) {
        // 参数
        JsonObject requestBody = new JsonObject();
        String url = AutoPointerInitializer.getInstance().getDebugPointUrl();
        // When a body generator is configured, it may replace the empty body with one built for
        // this URL; the result is cast to JsonObject.
        DDRequestBodyGenerator requestBodyGenerator = AutoPointerInitializer.getInstance().getRequestBodyGenerator();
        if (requestBodyGenerator != null) {
            requestBody = (JsonObject) requestBodyGenerator.generateRequestBody(url, requestBody);
        }

        // Added after the generator ran, so these properties replace any of the same name it set.
        requestBody.addProperty("type", pointConfig.getType());
        requestBody.addProperty("ctrId", eventId);
        if (valueMap != null) {
            // A Gson round trip makes the map a JsonObject, which is then sent as a string in
            // "infos": {"t":"a"} is sent as the text "{\"t\":\"a\"}".
            String infosJson = CoreUtils.getGson().toJson(valueMap);
            JsonObject jsonElement = CoreUtils.parseJsonObject(infosJson);
            // JSON that cannot be parsed falls back to "{}".
            if (jsonElement == null) {
                jsonElement = new JsonObject();
            }
            requestBody.addProperty("infos", jsonElement.toString());
        }

        // 点位统计
        AutoPointApiService apiService = ApiServiceFactory.getApiService(AutoPointerInitializer.getInstance().getOkHttpClient(), AutoPointApiService.class);
        final Call<JsonObject> call = apiService.postDebugPoint(url, requestBody);
        call.enqueue(this);
        Log.d(TAG, "调试埋点--->event:" + eventId + ",value:" + valueMap + ",type:" + pointConfig.getType());
    }

    private void postBusinessPoint(String eventId, Map<String, Object> valueMap) {
        postNLog(eventId, valueMap);
        Log.d("server_" + AutoPointer.TAG, "发送config point,ev:" + eventId + "," + valueMap);
    }

    static void postNLog(String event, Map<String, Object> pointParams) {
        Preconditions.checkNotNull(event);
        // A null map becomes an empty one, so NlogSend always receives a map.
        if (pointParams == null) {
            pointParams = new HashMap<>();
        }
        NlogSend.getInstance().sendLog(event, pointParams);
    }

    static void postInstantNLog(String event, Map<String, Object> pointParams) {
        Preconditions.checkNotNull(event);
        if (pointParams == null) {
            pointParams = new HashMap<>();
        }
        NlogSend.getInstance().sendInstantLog(event, pointParams);
    }

    /**
     * Both callbacks are empty, so the responses and failures of debug uploads are discarded.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

    }
}
