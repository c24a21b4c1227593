/*
 * A view model that posts feed comments, optionally uploading one attached image first, and
 * creates course discussion posts, reporting outcomes through LiveData. upImageAndPost uploads
 * selectedPhotos and then calls postComments with the uploaded photos, whose object keys become
 * the images array. Responses are routed by request id, and the topLevelComment flag is stamped
 * onto a successful comment result. Only error code 4003 is surfaced, as a toast plus an
 * empty-string failure signal.
 */
package com.luojilab.bschool.change;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.data.event.RefreshCommentFeedEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.help.FileUploadRequester;
import com.luojilab.common.help.ImageUploadException;
import com.luojilab.common.help.ImageUtils;
import com.luojilab.common.help.UploadService;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class DialogCommentActivityViewModel extends BaseViewModel implements UploadService.UploadProgressListener {
    private boolean topLevelComment;
    /**
     * Callers fill this list through getSelectedImageList, and upImageAndPost may trim it in
     * place.
     */
    private final ArrayList<SelectedPhoto> selectedPhotos = new ArrayList<>();
    private final MutableLiveData<RefreshCommentFeedEvent> isCommentSuccess = new MutableLiveData<>();
    private final MutableLiveData<String> isCommentFail = new MutableLiveData<>();
    private final MutableLiveData<RefreshFeedPostEvent> isDiscussSuccess = new MutableLiveData<>();

    public DialogCommentActivityViewModel(Application application) {
        super(application);
    }

    public boolean isTopLevelComment() {
        return topLevelComment;
    }

    public void setTopLevelComment(boolean topLevelComment) {
        this.topLevelComment = topLevelComment;
    }

    public MutableLiveData<RefreshCommentFeedEvent> getCommentSuccessStatues() {
        return isCommentSuccess;
    }

    public MutableLiveData<String> getCommentFail() {
        return isCommentFail;
    }

    public MutableLiveData<RefreshFeedPostEvent> getDiscussSuccessStatues() {
        return isDiscussSuccess;
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // Any error code other than 4003 produces no toast and no failure signal.
        if (errorInfo.getCode() == 4003) {
            ToastUtils.showToastWithApplicationContext(R.string.been_blocked_code);
            // The empty string carries no message; observers react to the emission itself as a
            // failure.
            isCommentFail.postValue("");
        }
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // A null result skips both cases, so neither success LiveData fires.
        if (response.mRequest.getResult() == null) {
            return;
        }
        String requestId = response.mRequest.getRequestId();
        switch (requestId) {
            case "b-school/feed/v1/comment/create":
                //评论反馈
                RefreshCommentFeedEvent commentFeedEvent = (RefreshCommentFeedEvent) response.mRequest.getResult();
                commentFeedEvent.set_comment(topLevelComment);
                // setValue requires this callback to run on the main thread, unlike postValue.
                isCommentSuccess.setValue(commentFeedEvent);
                break;
            case "course_course_comments":
                //课程评论
                RefreshFeedPostEvent feedPostEvent = (RefreshFeedPostEvent) response.mRequest.getResult();
                isDiscussSuccess.setValue(feedPostEvent);
                break;
        }

    }

    public ArrayList<SelectedPhoto> getSelectedImageList() {
        return selectedPhotos;
    }

    public void postComments(String post_id, String contents, String reply_comment_id, String parent_comment_id
            , List<SelectedPhoto> imagesKeyList) {
        ObjectRequestBuilder builder = DataRequestBuilder.asObjectRequest("b-school/feed/v1/comment/create")
                .dataClass(RefreshCommentFeedEvent.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("b-school/feed/v1/comment/create")
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .parameter("post_id",post_id)
                .parameter("contents", contents)
                .parameter("images", getArrays(imagesKeyList));
        // The reply ids are added only when reply_comment_id is non-empty; parent_comment_id then
        // goes with it even if it is empty.
        if (!TextUtils.isEmpty(reply_comment_id)) {
            //只有回复评论时才带的参数
            builder.parameter("reply_comment_id", reply_comment_id);
            builder.parameter("parent_comment_id", parent_comment_id);
        }
        Request request = builder.build();
        getNetworkControl().enqueueRequest(request);

    }

    public void postCourseComments(String contents, String product_type, String product_id) {
        ObjectRequestBuilder builder = DataRequestBuilder.asObjectRequest("b-school/feed/v1/post/create")
                .dataClass(RefreshFeedPostEvent.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("course_course_comments")
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .parameter("contents", contents);
        // product_type and product_id are nested in one associated_source JSON object rather than
        // sent as top-level parameters.
        JsonObject associated_source = new JsonObject();
        associated_source.addProperty("product_type", product_type);
        associated_source.addProperty("product_id", product_id);
        builder.parameter("associated_source", associated_source);
        Request request = builder.build();
        getNetworkControl().enqueueRequest(request);
    }


    /**
     * Each photo's object key is copied in list order, so an empty list gives [] and a null list
     * throws NullPointerException in the loop.
     */
    public static JsonArray getArrays(List<SelectedPhoto> imagesKeyList) {
        JsonArray images_list = new JsonArray();
        for (SelectedPhoto selectedPhoto : imagesKeyList) {
            images_list.add(selectedPhoto.getObject_key());
        }
        return images_list;
    }

    @Override
    public void onProgress(int totalCount, int currentCount, long total, long remaining, boolean done) {

    }

    public void upImageAndPost(String post_id, String contents, String reply_comment_id, String parent_comment_id) {
        if (selectedPhotos.size() > 0) {
            //两张时只保留第一张
            if (selectedPhotos.size() == 2) {
                selectedPhotos.remove(1);
            }
            // observeOn moves onNext and onError to the main thread, so postComments and the
            // toasts run there.
            ImageUtils.uploadSelectedPhotos(selectedPhotos, this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<SelectedPhoto>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // ImageUploadException and unknown errors show the same message; only
                    // FileUploadRequester.UploadImageOSSException gets a different one.
                    if (e instanceof ImageUploadException) {
                        ToastUtils.showToastWithApplicationContext(R.string.common_image_image_uploading_breakdown);
                    } else if (e instanceof FileUploadRequester.UploadImageOSSException) {
                        ToastUtils.showToastWithApplicationContext(R.string.common_image_get_oss_info_exception);
                    } else {
                        ToastUtils.showToastWithApplicationContext(R.string.common_image_image_uploading_breakdown);
                    }
                }

                @Override
                public void onNext(List<SelectedPhoto> selectedPhotos) {
                    // The list emitted by the upload, not the original selection, supplies the
                    // object keys sent in images.
                    postComments(post_id, contents, reply_comment_id, parent_comment_id, selectedPhotos);
                }
            });
        } else {
            // With no photos selected, the comment is posted at once and images is sent as an
            // empty array.
            postComments(post_id, contents, reply_comment_id, parent_comment_id, selectedPhotos);
        }
    }
}
