/*
 * Posts a vote or an unvote for a live question and reports the new vote count through a callback.
 * The constructor registers this object as the listener of its own NetworkControl, so request()
 * only enqueues the call. The network layer later calls handleNetRequestError or
 * handleReceivedResponse. Both forward to whichever callback the most recent request() call
 * stored.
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

public class LiveAskVoteRequest implements NetworkControlListener {
    public static final String LIVE_ASK_VOTE_BY_MSGID = "askme/v1/app/live/question/vote_by_mapper";
    private NetworkControl networkControl;
    private AskVoteCallBack callBack;
    /**
     * Vote flag of the latest request, passed back in onSuccess because the response is read only
     * for the count and the timestamp.
     */
    private boolean vote;

    public LiveAskVoteRequest() {
        networkControl = NetworkControl.create();
        networkControl.registerControlListener(this);
    }

    public void request(long live_id, long mapper_id, boolean vote, AskVoteCallBack callBack) {
        this.callBack = callBack;
        this.vote = vote;
        // The callback and the flag are stored before this check, so a zero live or mapper ID
        // returns with no network call and no callback at all.
        if (live_id == 0 || mapper_id == 0) {
            return;
        }
        // Goes to the network only, as a POST with a JSON body, through the new gateway client.
        Request request = DataRequestBuilder.asObjectRequest(LIVE_ASK_VOTE_BY_MSGID)
                .requestId(LIVE_ASK_VOTE_BY_MSGID)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .httpMethod(BaseRequest.METHOD_POST)
                .dataClass(JsonObject.class)
                .parameter("live_id", live_id)
                .parameter("mapper_id", mapper_id)
                .parameter("vote", vote)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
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
        // Success needs both the upvote and timestamp fields; a null result or a missing field
        // goes to onError with a fixed message instead.
        if (jsonObject != null && jsonObject.has("upvote") && jsonObject.has("timestamp")) {
            callBack.onSuccess(vote, jsonObject.get("upvote").getAsInt(), jsonObject.get("timestamp").getAsLong());
        } else {
            callBack.onError("服务器数据异常，请稍后重试。");
        }
    }

    public interface AskVoteCallBack {
        void onSuccess(boolean vote, int vote_count, long timestamp);

        void onError(String errorMessage);
    }
}
