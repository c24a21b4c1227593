/*
 * Loads the reply-message list for a live session and exposes it as read-only LiveData.
 * getLiveUserReplyMsgList enqueues a JSON request whose id matches the single case in
 * handleReceivedResponse. That case posts the parsed SpeakerInteractEntity to the private
 * MutableLiveData, which observers read through the LiveData getter. Failures are only printed to
 * standard output, so observers receive nothing when a request fails.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.SpeakerInteractEntity;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class SpeakerInteractModel extends BaseViewModel {

    /**
     * Final and created eagerly, so the getter never returns null; it is exposed only as LiveData,
     * so only this class can post values.
     */
    private final MutableLiveData<SpeakerInteractEntity> speakerInteractEntityMutableLiveData = new MutableLiveData<>();

    public SpeakerInteractModel(@NonNull Application application) {
        super(application);
    }
    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // The UI gets no signal on failure, and the last posted entity stays in place.
        System.out.println("xxxxx::"+errorInfo.getMessage());
    }

    public LiveData<SpeakerInteractEntity> getSpeakerInteractEntityMutableLiveData(){
        return this.speakerInteractEntityMutableLiveData;
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // A null result is skipped, so observers keep the previous list.
        if (response.mRequest.getResult() != null) {
            switch (response.mRequest.getRequestId()) {
                //获取回复的问题列表
                case "bslive/v1/front/live/user/reply/msg/list":
                    SpeakerInteractEntity speakerInteractEntity = (SpeakerInteractEntity) response.mRequest.getResult();
                    if (speakerInteractEntity!=null){
                        speakerInteractEntityMutableLiveData.postValue(speakerInteractEntity);
                    }

                    break;
            }
        }
    }

    /**
     * 获取讲友互动列表列表
     */
    public void getLiveUserReplyMsgList(String live_id_str) {
        // Always asks for the first page, with count 30 from since_id 0, so repeated calls fetch
        // the same page again rather than continuing from the last item.
        Request request = DataRequestBuilder
                .asObjectRequest("bslive/v1/front/live/user/reply/msg/list")
                .dataClass(SpeakerInteractEntity.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("bslive/v1/front/live/user/reply/msg/list")
                .parameter("live_id_str", live_id_str)
                .parameter("count", 30)
                .parameter("only_count", 0)
                .parameter("since_id", 0)
                .build();

        getNetworkControl().enqueueRequest(request);
    }


}
