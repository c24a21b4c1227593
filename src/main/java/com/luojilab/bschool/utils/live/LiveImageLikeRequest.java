/*
 * Posts a like or share action on a live image and reports the resulting count through a callback.
 * The constructor registers this object as the listener of its own NetworkControl. request()
 * records the callback and like type, then enqueues a form POST through the new gateway. The
 * network layer later calls handleNetRequestError or handleReceivedResponse, which forward to the
 * stored callback.
 */
package com.luojilab.bschool.utils.live;

import com.google.gson.JsonObject;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

public class LiveImageLikeRequest implements NetworkControlListener {
    public static final String LIVE_IMAGE_LIKE_REQUEST_ID = "ddlive/v3/live/img/like";
    /**点赞的类型：点赞鼓励，点赞分享*/
    public static final int LIKE_TYPE_INSPIRE = 1;
    public static final int LIKE_TYPE_SHARE = 2;
    private NetworkControl networkControl;
    private ImageLikeCallBack callBack;
    private int likeStatus;
    /**
     * Like type of the latest request; it decides which count field the response handler reads.
     */
    private int likeType;

    public LiveImageLikeRequest() {
        networkControl = NetworkControl.create();
        networkControl.registerControlListener(this);
    }

    public void request(String alias_id, String room_id, String imgId,
                        final int likeStatus, final int likeType, final ImageLikeCallBack callBack) {
        // These fields are overwritten on each call, so any reply is reported with the values of
        // the most recent request.
        this.callBack = callBack;
        this.likeType = likeType;
        this.likeStatus = likeStatus;
        // The image and room IDs are parsed with Long.parseLong while the request is built, so a
        // non-numeric string throws NumberFormatException before anything is enqueued.
        Request request = DataRequestBuilder.asObjectRequest(LIVE_IMAGE_LIKE_REQUEST_ID)
                .requestId(LIVE_IMAGE_LIKE_REQUEST_ID)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .httpMethod(BaseRequest.METHOD_POST)
                .dataClass(JsonObject.class)
                .parameter("alias_id", alias_id)
                .parameter("img_id", Long.parseLong(imgId))
                .parameter("like_status", likeStatus)
                .parameter("like_type", likeType)
                .parameter("live_id", Long.parseLong(room_id))
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .contentType(BaseRequest.CONTENT_TYPE_FORM)
                .build();
        networkControl.enqueueRequest(request);
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo requestError) {
        if (callBack != null) {
            callBack.onError(requestError.getMessage());
        }
    }

    @Override
    public void handleReceivedResponse(EventResponse eventResponse) {
        if (callBack == null) {
            return;
        }
        JsonObject jsonObject = (JsonObject) eventResponse.mRequest.getResult();
        // Success depends on effected_count being present. Type 1 reads like_count and any other
        // type reads share_count; for example, type 2 returns the share count together with the
        // server timestamp.
        if (jsonObject != null && jsonObject.has("effected_count")) {
            callBack.onSuccess(likeType, jsonObject.get(likeType == LIKE_TYPE_INSPIRE ? "like_count" : "share_count")
                    .getAsInt(), jsonObject.get("timestamp").getAsLong());
        } else {
            callBack.onError("服务器数据异常，请稍后重试。");
        }
    }

    public interface ImageLikeCallBack {
        void onSuccess(int like_type, int like_count, long time_stamp);

        void onError(String errorMessage);
    }
}
