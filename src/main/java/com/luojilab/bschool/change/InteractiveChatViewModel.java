/*
 * Drives the network side of a live room's interactive chat: message history, like counts, the
 * user's reply count and the room's product cart. Each request method builds a JSON POST whose
 * request id equals its path and queues it on the base class's network control.
 * handleReceivedResponse later switches on that id, casts the result to the data class the request
 * declared, and posts it into one of the LiveData fields the UI reads through the getters. Any
 * failed request writes its message into one shared error LiveData.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.SpeakerInteractEntity;
import com.luojilab.bschool.live.message.entity.LiveLikeCountEntity;
import com.luojilab.bschool.live.message.entity.LiveLikeEntity;
import com.luojilab.bschool.live.message.entity.MsgHistoryEntity;
import com.luojilab.common.bean.LiveBaseInfoBean;
import com.luojilab.common.bean.LiveProductResp;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class InteractiveChatViewModel extends BaseViewModel {


    /**
     * Holds the latest page of chat history; postValue is used throughout, so several posts made
     * before delivery collapse into the last one.
     */
    private final MutableLiveData<MsgHistoryEntity> msgHistoryEntityMutableLiveData = new MutableLiveData<>();
    /**
     * Shared by every request, so an observer cannot tell from this value alone which call failed.
     */
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>();
    /**
     * Holds the total from the like/count response, not anything returned by the like request
     * itself.
     */
    private final MutableLiveData<Integer> count = new MutableLiveData<>();
    private final MutableLiveData<Integer> replyCount = new MutableLiveData<>();
    /**
     * True when the product list has at least one entry, false when the list is missing or empty.
     */
    private final MutableLiveData<Boolean> liveProductCartStatus = new MutableLiveData<>();
    /**
     * Written only when a hot product is found; otherwise it keeps whatever product was last
     * posted.
     */
    private final MutableLiveData<LiveBaseInfoBean.ProductDTO> liveHotProductStatus = new MutableLiveData<>();

    public InteractiveChatViewModel(Application application) {
        super(application);

    }
    /**
     * Returns the mutable instance, so callers can write to it too, unlike the LiveData getters
     * further down.
     */
    public MutableLiveData<Boolean> getLiveProductCartStatus() {
      return  liveProductCartStatus;
    }
    public MutableLiveData<LiveBaseInfoBean.ProductDTO> getLiveHotProductStatus() {
        return  liveHotProductStatus;

    }
    public LiveData<MsgHistoryEntity> getLiveMsgList() {
        return msgHistoryEntityMutableLiveData;
    }

    public LiveData<String> getErrorMsg() {
        return errorMsg;
    }

    public LiveData<Integer> getCount() {
        return count;
    }

    public LiveData<Integer> getReplyCount() {
        return replyCount;
    }


    /**
     * 处理服务器返回的结果
     *
     * @param response 服务端返回的结果
     */
    @Override
    public void handleReceivedResponse(EventResponse response) {
        // Null results are skipped entirely, so the product-list case below posts false only for a
        // missing or empty list inside a non-null response.
        if (response.mRequest.getResult() != null) {
            // Case labels must match the requestId strings set in the request methods; the like
            // request's id has no case, so its response reaches no LiveData.
            switch (response.mRequest.getRequestId()) {
                case "bslive/v1/front/live/msg/list":
                    MsgHistoryEntity entity = (MsgHistoryEntity) response.mRequest.getResult();
                    if (entity != null) {
                        msgHistoryEntityMutableLiveData.postValue(entity);
                    }
                    break;
                case "bslive/v1/front/live/user/reply/msg/count":
                    SpeakerInteractEntity speakerInteractEntity = (SpeakerInteractEntity) response.mRequest.getResult();
                    if (speakerInteractEntity != null) {
                        replyCount.postValue(speakerInteractEntity.reply_count);
                    }
                    break;
                case "bslive/v1/front/live/like/count":
                    LiveLikeCountEntity countEntity = (LiveLikeCountEntity) response.mRequest.getResult();
                    if (countEntity != null) {
                        count.postValue(countEntity.getTotal());
                    }
                    break;
                case "bslive/v1/live-product/list":
                    LiveProductResp liveProductResp= (LiveProductResp) response.mRequest.getResult();

                    if (liveProductResp==null) {
                        liveProductCartStatus.postValue(false);
                    }
                    else if (liveProductResp.getList()==null||liveProductResp.getList().isEmpty()) {
                        liveProductCartStatus.postValue(false);
                    }
                    else {
                        liveProductCartStatus.postValue(true);
                        // Scans in list order and stops at the first bean flagged hot that has a
                        // product; for [plain, hot without product, hot with product A, hot B],
                        // only A is posted.
                        for (LiveProductResp.LiveProductBean productBean : liveProductResp.getList()) {
                            if (productBean.isIs_hot()&&productBean.getProduct()!=null) {
                                liveHotProductStatus.postValue(productBean.getProduct());
                                break;
                            }
                        }
                    }
                    break;
            }

        }
    }


    /**
     * 处理网络请求发生错误的错误码
     *
     * @param request          发生的请求
     * @param requestErrorInfo 错误的Error
     */
    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo requestErrorInfo) {
        // Posts the error text for every failing request, including the like call, which has no
        // success handling.
        errorMsg.postValue(requestErrorInfo.getMessage());
    }

    /**
     * 网络请求发起之前的处理
     *
     * @param request 即将发起的请求
     */
    @Override
    public void handlePreNetRequest(Request request) {

    }


    /**
     * Overloads the getter of the same name; this version fetches a page. count, msg_type and
     * since_id go to the server as given, and the result arrives through the getLiveMsgList()
     * LiveData.
     */
    public void getLiveMsgList(String live_id_str, int count, int msg_type, long sinceId) {
        Request request = DataRequestBuilder.asObjectRequest("bslive/v1/front/live/msg/list").dataClass(MsgHistoryEntity.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("bslive/v1/front/live/msg/list")
                .parameter("live_id_str", live_id_str)
                .parameter("count", count)
                .parameter("msg_type", msg_type)
                .parameter("since_id", sinceId)
                .build();
        getNetworkControl().enqueueRequest(request);
    }


    /**
     * Sends count likes for the room; the response is parsed as LiveLikeEntity but updates
     * nothing, so the displayed total changes only after getLiveLikeCount returns.
     */
    public void liveLikeCount(String live_id_str, long count) {
        Request request = DataRequestBuilder.asObjectRequest("bslive/v1/front/live/like").httpMethod(BaseRequest.METHOD_POST)
                .requestId("bslive/v1/front/live/like")
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .dataClass(LiveLikeEntity.class)
                .parameter("count", count)
                .parameter("live_id_str", live_id_str)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * Fetches the room's like total, which is published through getCount().
     */
    public void getLiveLikeCount(String live_id_str) {
        Request request = DataRequestBuilder.asObjectRequest("bslive/v1/front/live/like/count").httpMethod(BaseRequest.METHOD_POST)
                .requestId("bslive/v1/front/live/like/count")
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .dataClass(LiveLikeCountEntity.class)
                .parameter("live_id_str", live_id_str)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * count and sinceId are sent as given; only the reply_count field of the result is published,
     * through getReplyCount().
     */
    public void getLiveUserReplyMsgCount(long count, long sinceId, String live_id_str) {
        Request request = DataRequestBuilder.asObjectRequest("bslive/v1/front/live/user/reply/msg/count").httpMethod(BaseRequest.METHOD_POST)
                .requestId("bslive/v1/front/live/user/reply/msg/count")
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .dataClass(SpeakerInteractEntity.class)
                .parameter("count", count)
                .parameter("since_id", sinceId)
                .parameter("live_id_str", live_id_str)
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .build();
        getNetworkControl().enqueueRequest(request);
    }
    /**
     * Unlike the other calls, this one sends the room id under the key liveid; the result feeds
     * both the cart flag and the hot-product LiveData.
     */
    public void getLiveProductList(String liveId) {
        Request request = DataRequestBuilder.asObjectRequest("bslive/v1/live-product/list")
                .dataClass(LiveProductResp.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("bslive/v1/live-product/list")
                .parameter("liveid", liveId)
                .build();
        getNetworkControl().enqueueRequest(request);
    }





}
