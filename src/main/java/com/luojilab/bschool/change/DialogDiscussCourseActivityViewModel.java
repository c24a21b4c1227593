/*
 * Sends a course discussion post to the feed endpoint and reports the created post to the UI
 * through a LiveData. postCourseComments builds a JSON POST tagged with a fixed request id, and
 * the base class's network control runs it. handleReceivedResponse matches that same id, casts the
 * result and publishes it, so callers observe getDiscussSuccessStatues to learn that a post was
 * created.
 */
package com.luojilab.bschool.change;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.common.help.UploadService;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

public class DialogDiscussCourseActivityViewModel extends BaseViewModel implements UploadService.UploadProgressListener {
    /**
     * Holds the last successfully created post; it stays unset until the first matching response,
     * and failed requests never write to it.
     */
    private final MutableLiveData<RefreshFeedPostEvent> isDiscussSuccess = new MutableLiveData<>();

    public MutableLiveData<RefreshFeedPostEvent> getDiscussSuccessStatues() {
        return isDiscussSuccess;
    }

    public DialogDiscussCourseActivityViewModel(Application application) {
        super(application);
    }

    /**
     * 处理服务器返回的结果
     *
     * @param response 服务端返回的结果
     */
    @Override
    public void handleReceivedResponse(EventResponse response) {
        // A null result means there is no parsed post, so nothing is published and observers see
        // no change.
        if (response.mRequest.getResult() == null) {
            return;
        }
        // The id must equal the one set in postCourseComments; the cast holds because that request
        // declares RefreshFeedPostEvent as its data class.
        if (response.mRequest.getRequestId().equals("course_course_comments")) {
            RefreshFeedPostEvent feedPostEvent = (RefreshFeedPostEvent) response.mRequest.getResult();
            // setValue delivers immediately and, by LiveData rules, must be called on the main
            // thread.
            isDiscussSuccess.setValue(feedPostEvent);
        }
    }

    public void postCourseComments(String content, String productType, String productId) {
        ObjectRequestBuilder builder = DataRequestBuilder.asObjectRequest("b-school/feed/v1/post/create");

        builder.dataClass(RefreshFeedPostEvent.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("course_course_comments")
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET)

        ;
        builder.parameter("contents", content);
        // The product goes in as a nested JSON object, so the body becomes contents plus
        // associated_source holding product_type and product_id.
        JsonObject extraObject = new JsonObject();
        extraObject.addProperty("product_type", productType);
        extraObject.addProperty("product_id", productId);
        builder.parameter("associated_source", extraObject);
        Request request = builder.build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * The pre-request, error and upload-progress callbacks do nothing here, so a failed post
     * produces no LiveData update.
     */
    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo requestErrorInfo) {

    }

    @Override
    public void onProgress(int totalCount, int currentCount, long total, long remaining, boolean done) {

    }

}
