/*
 * Builds a network request that posts collected time-report data to the producer time report
 * endpoint. The caller passes the data as a JSON array string, which is parsed and sent with the
 * platform, user id, corrected send time and a log line recording whether the app and media are
 * currently active.
 */
package com.luojilab.reporter.reporter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.reporter.recorder.DDRecorder;

public class TimeRequest {
    public static Request get(String data, String log, long loadId) {

        // Reads both activity flags from DDRecorder when the request is built, not when it is
        // sent, and sends them as the log field.
        String shareLog = "App活跃：" + DDRecorder.getInstance().isAppActive()
                + "，媒体活跃：" + DDRecorder.getInstance().isMediaActive();

        JsonArray dataList = CoreUtils.parseJsonArray(data);

        // The body is JSON, and send_time is also fixed at build time, so a request sent later
        // still carries its build time.
        return DataRequestBuilder.asObjectRequest("prime/v1/producer/time/report")
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .httpMethod(BaseRequest.METHOD_POST)
                .dataClass(JsonObject.class)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .parameter("platform", 16)
                .parameter("user_id", AccountUtils.getInstance().getUserId())
                .parameter("send_time", TimeCorrection.getTimeMills())
                .parameter("data", dataList)
                .parameter("log", shareLog)
                .tag(loadId)
                .build();
    }
}
