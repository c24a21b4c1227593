/*
 * Backs a post-publishing screen: it holds the selected photos, PDFs, video, tags, rating and
 * anonymity choice, and exposes LiveData flags for the UI to observe. The video flow is a chain.
 * uploadVideoCallBack(path, ext) cancels any earlier task and probes the file's type on a worker
 * thread. That thread messages CreateTokenPutHandler, which enqueues a token request tagged with
 * the file path. handleReceivedResponse routes that response by request id to the private
 * uploadVideoCallBack, which uploads through VideoUploadService and then calls beginTransCode; the
 * transcode id it gets back is what issueNote later sends as video_id. Photo and PDF edits keep
 * trailing placeholder entries in the shared lists and post EventBus keys so adapters and editor
 * actions refresh.
 */
package com.luojilab.bschool.ui.publisher;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.data.bean.PublisherTabListBean;
import com.luojilab.bschool.data.bean.entity.FilePDFBean;
import com.luojilab.bschool.data.event.EditorActionChangedEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.utils.LoginUtil;
import com.luojilab.common.bean.RichTextNote;
import com.luojilab.common.bean.VideoMd5Entity;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.entity.SelectedVideo;
import com.luojilab.common.help.OssUploadEntity;
import com.luojilab.common.oss.UploadVideoProgress;
import com.luojilab.common.request.RequestObserver;
import com.luojilab.common.request.RequestStatus;
import com.luojilab.common.request.StatusNetError;
import com.luojilab.common.request.StatusResponse;
import com.luojilab.common.upload.VideoUploadService;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.builder.ObjectRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublisherModel extends BaseViewModel {

    /**
     * Returned by reference, so callers edit it directly; as deletePhotos maintains it, the list
     * may end with a placeholder SelectedPhoto whose id is -1.
     */
    private ArrayList<SelectedPhoto> mSelectedImageList = new ArrayList<>();
    /**
     * When ShowedPDF is true, this list ends with a placeholder FilePDFBean whose file name is
     * empty; issueNote strips that entry from a copy before sending.
     */
    private ArrayList<FilePDFBean> mSelectedPDFList = new ArrayList<>();
    private SelectedVideo mSelectedVideo;
    /**
     * cancelUploadVideo cancels this task and drops the reference so that a new upload starts
     * clean.
     */
    private OSSAsyncTask<PutObjectResult> mUploadVideoTask;
    /**
     * Replaced on every token response, so stopVideoUploadService only reaches the most recent
     * upload.
     */
    private VideoUploadService service;
    private MutableLiveData<Boolean> mUploading = new MutableLiveData<>();
    private MutableLiveData<Boolean> mUploadFail = new MutableLiveData<>();
    private MutableLiveData<Boolean> mShowVideo = new MutableLiveData<>();
    private MutableLiveData<Boolean> mAddImageEnable = new MutableLiveData<>(true);
    private MutableLiveData<String> mVideoThumb = new MutableLiveData<>(); // 视频图片
    private MutableLiveData<PublisherTabListBean> publisherTabList = new MutableLiveData<>(); //分组类型
    private MutableLiveData<Boolean> mShowUploading = new MutableLiveData<>();
    /**
     * Holds the transcode response JSON with an extra "cover" property added, so observers get the
     * video id and the cover URL together.
     */
    private MutableLiveData<JsonObject> mVideoUploadSuccess = new MutableLiveData<>();
    /**
     * Set to true by every failing video step: a token or transcode request error, a token
     * response without a token array, an upload error, or a transcode result with an empty id.
     */
    private MutableLiveData<Boolean> mVideoUploadError = new MutableLiveData<>();
    public MutableLiveData<Boolean> mVideoDelete = new MutableLiveData<>();
    public MutableLiveData<Boolean> mIsHiddenEditVideo = new MutableLiveData<>();

    private MutableLiveData<String> mUploadText = new MutableLiveData<String>();
    private MutableLiveData<RefreshFeedPostEvent> sendStatues = new MutableLiveData<>();
    /**
     * Filled either as a single choice by setTags(String) or by appending ids through
     * setTags(int[]); courseShare sends this list as its tags.
     */
    private final List<String> tags = new ArrayList<>();
    /**
     * issueNote truncates this to an int when sending, so 4.5 is sent as 4.
     */
    private float evaluationRating = 0;
    private boolean isAnonymousSelected;
    /**
     * Records whether the placeholder PDF entry is currently at the end of mSelectedPDFList.
     */
    private boolean ShowedPDF;
    private String productType;
    private String productId;
    /**
     * Holds the transcode result id and is sent as video_id by issueNote; it stays null until a
     * transcode succeeds.
     */
    private String videoPathObjectKey;
    /**
     * Holds the tag ids that should appear selected when the tag list response arrives.
     */
    private int[] subjectCategoriesType;
    /**
     * Stored by beginTransCode so the transcode case in handleReceivedResponse can attach the
     * cover URL to its result.
     */
    private String Video_cover_get_url;


    private Application application;

    private static final int DEFAULT_CAPACITY = 2;
    /**
     * Maps each request enqueued through enqueueRequest to its own status LiveData; the initial
     * capacity is small because few requests go through that path.
     */
    private Map<Request, MutableLiveData<RequestStatus>> mRequestStatus = new HashMap<>(DEFAULT_CAPACITY);

    public PublisherModel(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public void handlePreNetRequest(Request request) {
    }

    public RichTextNote richTextNote = new RichTextNote();
    /**
     * A Handler built with no Looper argument binds to the thread that constructs this model, so
     * the token request posted from getVideoMd5's worker thread is enqueued on that thread.
     */
    public CreateTokenPutHandler createTokenPutHandler = new CreateTokenPutHandler(this);

    /**
     * Static and holding only a weak reference, so pending messages do not keep the model alive;
     * if the model has been collected, the message is dropped.
     */
    private static class CreateTokenPutHandler extends Handler {

        private final Reference<PublisherModel> reference;

        private CreateTokenPutHandler(PublisherModel model) {
            reference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PublisherModel model = reference.get();
            if (model == null) {
                return;
            }

            // getVideoMd5 sets this what value and puts a VideoMd5Entity in obj.
            if (msg.what == -10010) {
                VideoMd5Entity videoMd5Entity = (VideoMd5Entity) msg.obj;
                // The tag carries the local file path, and the request id routes the response to
                // uploadVideoCallBack(EventResponse), which reads that tag to find the file to
                // upload.
                Request request = DataRequestBuilder.asObjectRequest("ddimage/v2/upload/create_token_put")
                        .dataClass(JsonObject.class)
                        .parameter("type", videoMd5Entity.extName)
                        .parameter("biz", "note_video")
                        .parameter("count", 1)
                        .parameter("app_id", "YOUR_APP_ID")
                        .requestId("id_publisher_video")
                        .httpMethod(BaseRequest.METHOD_POST)
                        .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                        .contentType(BaseRequest.CONTENT_TYPE_JSON)
                        .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                        .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                        .tag(videoMd5Entity.filePath)
                        .build();
                model.getNetworkControl().enqueueRequest(request);
            }
        }
    }

    public ArrayList<SelectedPhoto> getSelectedImageList() {
        return mSelectedImageList;
    }

    public ArrayList<FilePDFBean> getSelectedPDFList() {
        return mSelectedPDFList;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public float getEvaluationRating() {
        return evaluationRating;

    }

    public void setEvaluationRating(float evaluationRating) {
        this.evaluationRating = evaluationRating;
    }

    public boolean isAnonymousSelected() {
        return isAnonymousSelected;
    }

    public void setAnonymousSelected(boolean anonymousSelected) {
        isAnonymousSelected = anonymousSelected;
    }

    public boolean isShowedPDF() {
        return ShowedPDF;
    }

    public void setShowedPDF(boolean showedPDF) {
        ShowedPDF = showedPDF;
    }

    public void setmSelectedVideo(SelectedVideo mSelectedVideo) {
        this.mSelectedVideo = mSelectedVideo;
    }

    public void setSubjectCategoriesType(int[] subjectCategoriesType) {
        this.subjectCategoriesType = subjectCategoriesType;
    }

    //单选,再次选中同一个则取消
    public void setTags(String tag) {
        // Example: when tags is ["a"], setTags("a") leaves it empty and setTags("b") leaves ["b"];
        // the list never holds more than one entry after this call.
        if (tags.contains(tag)) {
            this.tags.clear();
        } else {
            this.tags.clear();
            this.tags.add(tag);
        }
    }

    public RichTextNote getRichTextNote() {
        return richTextNote;
    }

    /**
     * Appends without clearing or de-duplicating: with tags ["3"], passing {3, 5} gives ["3", "3",
     * "5"]. A later setTags(String) call clears all of them.
     */
    public void setTags(int[] id) {
        for (int i = 0; i < id.length; i++) {
            this.tags.add("" + id[i]);
        }
    }


    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getTagArrays() {
        return this.tags;
    }

    public MutableLiveData<PublisherTabListBean> getPublisherTabListBean() {
        return publisherTabList;
    }

    public MutableLiveData<Boolean> getIsHiddenEditVideo() {
        return mIsHiddenEditVideo;
    }

    public MutableLiveData<RefreshFeedPostEvent> getSendStatues() {
        return sendStatues;
    }

    public MutableLiveData<String> getVideoThumb() {
        return mVideoThumb;
    }

    public MutableLiveData<Boolean> getShowUploading() {
        return mShowUploading;
    }

    public MutableLiveData<String> getUploadText() {
        return mUploadText;
    }

    public SelectedVideo getSelectedVideo() {
        return mSelectedVideo;
    }

    public MutableLiveData<Boolean> getUploading() {
        return mUploading;
    }

    public MutableLiveData<Boolean> getVideoDelete() {
        return mVideoDelete;
    }

    public MutableLiveData<Boolean> getUploadFail() {
        return mUploadFail;
    }

    public MutableLiveData<Boolean> getAddImageEnable() {
        return mAddImageEnable;
    }

    public MutableLiveData<JsonObject> getVideoUploadSuccess() {
        return mVideoUploadSuccess;
    }

    public MutableLiveData<Boolean> getVideoUploadError() {
        return mVideoUploadError;
    }

    /**
     * Writes straight into the shared RichTextNote rather than keeping a separate field.
     */
    public void setOriginalState(boolean originalState) {
        richTextNote.isOriginalState = originalState;
    }

    public MutableLiveData<Boolean> getShowVideo() {
        return mShowVideo;
    }

    /**
     * 检查图片是否依然存在
     */
    boolean checkImagePathCompletion() {
        // Stops at the first bad photo, so the user sees only one toast.
        for (int i = 0; i < getSelectedImageList().size(); i++) {
            String imagePath = getSelectedImageList().get(i).getPath();

            // A photo fails only if it has no network URL, is not the -1 placeholder, and its
            // local path is empty or no longer exists. The toast index is one-based, so a missing
            // second photo reports 2.
            if (TextUtils.isEmpty(getSelectedImageList().get(i).getNetWorkUrl()) &&
                    getSelectedImageList().get(i).getId() != -1 && (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists())) {
                ToastUtils.showToastWithApplicationContext(getApplication().getString(R.string.knowbook_image_damaged, i + 1));
                return false;
            }
        }
        return true;
    }


    /**
     * Cancelling first keeps an earlier upload from running alongside the new one.
     */
    public void uploadVideoCallBack(String filePath, String extName) {
        cancelUploadVideo();
        getUploadVideoToken(filePath, extName);
    }

    public void getUploadVideoToken(String filePath, String extName) {
        getVideoMd5(filePath, extName);
    }

    /**
     * No digest is computed here. The code probes the file's content type on a new thread, reduces
     * it to an extension, and hands a VideoMd5Entity to createTokenPutHandler.
     */
    public void getVideoMd5(String filePath, String extName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // This default is kept only if probing throws before getContentType returns.
                String type = "mp4";
                try {
                    URL url = file.toURL();
                    URLConnection urlConnection = url.openConnection();
                    type = urlConnection.getContentType();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String ext;
                // For example, "video/mp4" becomes "mp4", while a value without a slash is used as
                // is.
                if (type.contains("/")) {
                    String[] typeParts = type.split("/");
                    ext = typeParts[1];
                } else {
                    ext = type;
                }

                Message message = new Message();
                VideoMd5Entity videoMd5Entity = new VideoMd5Entity();
                videoMd5Entity.extName = ext;
                videoMd5Entity.filePath = filePath;
                message.obj = videoMd5Entity;
                message.what = -10010;
                createTokenPutHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Posts the uploaded object key for transcoding and remembers the cover URL for the response
     * handler.
     */
    private void beginTransCode(String objectKey, String cover_url) {
        this.Video_cover_get_url = cover_url;
        Request request = DataRequestBuilder.asObjectRequest("media_gate/gate/api/v1/transcode")
                .dataClass(JsonObject.class)
                .parameter("oss_object", objectKey)
                .httpMethod(BaseRequest.METHOD_POST)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("media_gate_transcode")
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .build();
        // Goes through enqueueRequest so that a status LiveData exists for the observer below.
        LiveData<RequestStatus> liveData = enqueueRequest(request);

        // observeLiveData uses observeForever, so this observer gets updates whatever the
        // lifecycle state.
        observeLiveData(liveData, new RequestObserver(liveData) {
            @Override
            public void onResponse(StatusResponse statusResponse) {
                super.onResponse(statusResponse);
                JsonObject jsonObject = (JsonObject) statusResponse.result;


                // An empty id is treated as a failure; only a non-empty id becomes
                // videoPathObjectKey.
                String videoId = jsonObject.get("id").getAsString();
                if (!TextUtils.isEmpty(videoId)) {
                    videoPathObjectKey = videoId;
                    jsonObject.addProperty("cover", cover_url);
                    mVideoUploadSuccess.setValue(jsonObject);
                } else {
                    mVideoUploadError.setValue(true);
                }


            }


            @Override
            public void onNetError(StatusNetError error) {
                super.onNetError(error);
                mVideoUploadError.setValue(true);
            }
        });
    }

    /**
     * Throws NullPointerException through Preconditions if either argument is null; otherwise it
     * registers the observer with no lifecycle owner.
     */
    public <TYPE> void observeLiveData(LiveData<TYPE> liveData, Observer<TYPE> observer) {
        Preconditions.checkNotNull(liveData);
        Preconditions.checkNotNull(observer);
        liveData.observeForever(observer);
    }


    /**
     * 取消上传视频
     */
    public void cancelUploadVideo() {
        // Only a live task is cancelled and cleared; a task that is already cancelled keeps its
        // reference.
        if (mUploadVideoTask != null && !mUploadVideoTask.isCanceled()) {
            mUploadVideoTask.cancel();
            mUploadVideoTask = null;
        }
    }

    //展示视频
    public void showUploadVideo(SelectedVideo selectedVideo) {
        // The video is accepted only if its file exists and it is either not yet uploaded or
        // already has a media id. Example: hasUploaded true with an empty mediaId is ignored.
        // checkVideoPathCompletion shows its own toast when the file is missing.
        if (selectedVideo != null && checkVideoPathCompletion(selectedVideo) &&
                (!selectedVideo.hasUploaded || !TextUtils.isEmpty(selectedVideo.mediaId))) {
            mSelectedVideo = selectedVideo;
            mShowVideo.setValue(true);
            // The uploading indicator is raised only for a video that is neither uploaded nor
            // holding a media id.
            if (!selectedVideo.hasUploaded && TextUtils.isEmpty(selectedVideo.mediaId)) {
                mShowUploading.setValue(true);
            }
            // Posted only after a video is accepted, so editor-action subscribers update to
            // reflect it.
            EventBus.getDefault().post(new EditorActionChangedEvent(false, false));


        }
    }

    boolean checkVideoPathCompletion(SelectedVideo selectedVideo) {
        // A null video, an empty path or a missing file all fail with the same toast.
        if (selectedVideo == null || TextUtils.isEmpty(selectedVideo.path) || !new File(selectedVideo.path).exists()) {
            ToastUtils.showToastWithApplicationContext("视频已损坏, 请修改");
            return false;
        }
        return true;
    }

    public void clearVideo() {
        // Only acts, and only notifies mShowVideo, when a video is actually set.
        if (mSelectedVideo != null) {
            mShowVideo.setValue(false);
            mSelectedVideo = null;
        }
    }

    public void addPhotos() {
        // The model starts no picker itself; it posts a string key that an EventBus subscriber
        // acts on.
        EventBus.getDefault().post("rich_text_acquire");

    }

    public void addPDF() {
        EventBus.getDefault().post("add_pdf_intent");
    }

    public void preViewPhotos(SelectedPhoto photoItemViewModel) {
        EventBus.getDefault().post(photoItemViewModel);
    }

    public void preViewPDF(FilePDFBean filePDFBean) {
        EventBus.getDefault().post(filePDFBean);
    }

    /**
     * Removes the first photo whose id matches, then keeps the placeholder rules: a trailing -1
     * entry while there are 1 to 8 entries, and an empty list when only the placeholder is left.
     */
    public void deletePhotos(SelectedPhoto photoItemViewModel) {
        ArrayList<SelectedPhoto> listPhoto = getSelectedImageList();
        for (int i = 0; i < listPhoto.size(); i++) {
            if (listPhoto.get(i).getId() == photoItemViewModel.getId()) {
                listPhoto.remove(i);
                break;
            }
        }
        // Example: deleting one of 9 real photos leaves 8 whose last id is not -1, so a
        // placeholder is appended and the list has 9 entries again.
        if (listPhoto.size() > 0 && listPhoto.size() < 9) {
            if (listPhoto.get(listPhoto.size() - 1).getId() != -1) {
                listPhoto.add(new SelectedPhoto());
            }
        }

        // A list holding only the placeholder is emptied, so no add tile shows without photos.
        if (listPhoto.size() == 1 && listPhoto.get(0).getId() == -1) {
            listPhoto.clear();
        }
        EventBus.getDefault().post("notifyAdapter");
        //删除rich text的图片
        EventBus.getDefault().post(richTextNote);

        //editAction,图片满了置为false
        int size = listPhoto.size();
        // The count leaves out a trailing placeholder. Eight photos plus the placeholder count as
        // 8, so the first event flag is true.
        if (listPhoto.size() > 0) {
            if (listPhoto.get(listPhoto.size() - 1).getId() == -1) {
                size -= 1;
            }
        }
        // The second and third flags are true only when the image list is now empty, placeholder
        // included.
        EventBus.getDefault().post(new EditorActionChangedEvent(size < 9, mSelectedImageList.size() <= 0, mSelectedImageList.size() <= 0 ? true : false));

    }


    /**
     * Matches on file name and removes only the first match; the placeholder's empty name matches
     * only an argument whose name is also empty.
     */
    public void deletePDF(FilePDFBean filePDFBean) {
        ArrayList<FilePDFBean> listPDF = getSelectedPDFList();
        for (int i = 0; i < listPDF.size(); i++) {
            if (listPDF.get(i).getFile_name().equals(filePDFBean.getFile_name())) {
                listPDF.remove(i);
                break;
            }
        }
        // Appends the placeholder once, and only while some PDFs remain below
        // PublisherActivity.MAX_SELECTED_PDF and no placeholder is marked as shown.
        if (listPDF.size() > 0 && listPDF.size() < PublisherActivity.MAX_SELECTED_PDF && !isShowedPDF()) {
            setShowedPDF(true);
            listPDF.add(new FilePDFBean("", ""));
        }

        // If only the placeholder is left, the list is emptied and the flag reset, so the next
        // deletion or addition starts from a clean state.
        if (listPDF.size() == 1 && (TextUtils.isEmpty(listPDF.get(0).getFile_name()))) {
            setShowedPDF(false);
            listPDF.clear();
        }

        EventBus.getDefault().post("notifyPDFAdapter");

        //editAction,PDF满了置为false
        int size = listPDF.size();
        // Subtracts the placeholder when one is shown: two PDFs plus the placeholder give size 2.
        if (listPDF.size() > 0 && isShowedPDF()) {
            size -= 1;
        }
        // The first two flags are true only when no real PDF remains; the third tells whether more
        // PDFs can still be added.
        EventBus.getDefault().post(new EditorActionChangedEvent(size <= 0, size <= 0, size < PublisherActivity.MAX_SELECTED_PDF ? true : false));
    }

    public void clearPDF() {
        ArrayList<FilePDFBean> listPDF = getSelectedPDFList();
        // With the list emptied, both placeholder checks below fail, so neither runs and size ends
        // at 0.
        listPDF.clear();

        if (listPDF.size() > 0 && listPDF.size() < PublisherActivity.MAX_SELECTED_PDF && !isShowedPDF()) {
            setShowedPDF(true);
            listPDF.add(new FilePDFBean("", ""));
        }

        if (listPDF.size() == 1 && (TextUtils.isEmpty(listPDF.get(0).getFile_name()))) {
            setShowedPDF(false);
            listPDF.clear();
        }

        EventBus.getDefault().post("notifyPDFAdapter");

        //editAction,PDF满了置为false
        int size = listPDF.size();
        if (listPDF.size() > 0 && isShowedPDF()) {
            size -= 1;
        }
        EventBus.getDefault().post(new EditorActionChangedEvent(size <= 0, size <= 0, size < PublisherActivity.MAX_SELECTED_PDF ? true : false));
    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // Every failed request shows its message, but only the token and transcode requests mark
        // the video upload as failed.
        ToastUtil.show(errorInfo.getMessage());
        if ("id_publisher_video".equals(request.getRequestId()) || "media_gate_transcode".equals(request.getRequestId())) {
            mVideoUploadError.setValue(true);
        }
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // Responses with a null result are ignored; the rest are routed by request id.
        Object object = response.mRequest.getResult();
        if (object == null) {
            return;
        }
        switch (response.mRequest.getRequestId()) {
            //获取the create_token_put
            case "id_publisher_video":
                uploadVideoCallBack(response);
                break;
            case "media_gate_transcode":
                JsonObject jsonObject = (JsonObject) response.mRequest.getResult();
                String videoId = jsonObject.get("id").getAsString();
                if (!TextUtils.isEmpty(videoId)) {
                    videoPathObjectKey = videoId;
                    jsonObject.addProperty("cover", Video_cover_get_url);
                    mVideoUploadSuccess.setValue(jsonObject);
                } else {
                    mVideoUploadError.setValue(true);
                }
                break;
            case "b-school/feed/v1/post/create":
                // The create-post result goes to sendStatues for both issueNote and courseShare,
                // because they share this request id.
                RefreshFeedPostEvent refreshFeedPostEvent = (RefreshFeedPostEvent) response.mRequest.getResult();
                sendStatues.setValue(refreshFeedPostEvent);
                break;
            //返回分组数据
            case "b-school/feed/v1/tags/list":
                PublisherTabListBean publisherTabListBean = (PublisherTabListBean) response.mRequest.getResult();
                // With no preselected ids, this becomes a zero-filled array as long as the
                // returned list.
                if (subjectCategoriesType == null) {
                    subjectCategoriesType = new int[publisherTabListBean.getList().size()];
                }
                // Marks every list item whose id equals any id in subjectCategoriesType, comparing
                // each selected id against all items.
                for (int i = 0; i < subjectCategoriesType.length; i++) {
                    int selectId = subjectCategoriesType[i];
                    for (int j = 0; j < publisherTabListBean.getList().size(); j++) {
                        if (selectId == publisherTabListBean.getList().get(j).getId().intValue()) {
                            publisherTabListBean.getList().get(j).setSelected(true);
                        }
                    }
                }
                publisherTabList.setValue(publisherTabListBean);
                break;
        }

    }

    /**
     * Reads the "tokens" array from the token response and uses its first element, matching the
     * count of 1 requested by the handler.
     */
    private void uploadVideoCallBack(EventResponse response) {
        Object object = response.mRequest.getResult();
        Object array = ((JsonObject) object).get("tokens");

        OssUploadEntity ossUploadEntity;
        JsonArray jsonArray = ((JsonElement) array).getAsJsonArray();
        if (jsonArray != null && !jsonArray.isJsonNull()) {
            ossUploadEntity = CoreUtils.json2Bean(jsonArray.get(0), OssUploadEntity.class);

        } else {
            mVideoUploadError.setValue(true);
            return;
        }

        service = new VideoUploadService();

        // The tag set when the request was built gives the local file to upload.
        String filePath = response.mRequest.getTag().toString();
        service.uploadFile(new File(filePath), new VideoUploadService.UploadCallback() {
            @Override
            public void uploadSuccess(File file, String result) {
                // After the file reaches storage, transcoding starts with the token's object key,
                // and the cover URL also becomes the thumbnail.
                beginTransCode(ossUploadEntity.getObject_key(), ossUploadEntity.getVideo_cover_get_url());

                mVideoThumb.setValue(ossUploadEntity.getVideo_cover_get_url());
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Progress is posted as UploadVideoProgress events rather than LiveData.
                EventBus.getDefault().post(new UploadVideoProgress(currentSize, totalSize));
            }

            @Override
            public void uploadError() {
                mVideoUploadError.setValue(true);
            }
        }, ossUploadEntity);


    }

    public void stopVideoUploadService() {
        if (service != null) {
            // Reaches only the service created by the latest token response; it does nothing
            // before any upload has begun.
            service.stopOkioSource();
        }
    }


    /**
     * Synchronized so the map insert and the lookup happen together. Each call stores a fresh
     * LiveData keyed by the request and returns that same instance.
     */
    public synchronized LiveData<RequestStatus> enqueueRequest(Request request) {
        Preconditions.checkNotNull(request);

        mRequestStatus.put(request, new MutableLiveData<RequestStatus>());
        getNetworkControl().enqueueRequest(request);

        return mRequestStatus.get(request);
    }


    /**
     * 笔记上传接口
     */
    public void issueNote(String title, String content, List<String> imageArray, List<String> tagArray, SelectedVideo video, int mediaType, String questionId) {
        // The request id equals the path so that handleReceivedResponse can match it to the
        // create-post case.
        ObjectRequestBuilder objectRequestBuilder = DataRequestBuilder.asObjectRequest("b-school/feed/v1/post/create")
                .dataClass(RefreshFeedPostEvent.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("b-school/feed/v1/post/create")
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .parameter("title", title)
                .parameter("types", mediaType)
                .parameter("contents", content)
                .parameter("images", LoginUtil.getTagArrays(imageArray, false))
                .parameter("tags", LoginUtil.getTagArrays(tagArray, true));
        // question_id is sent only when non-empty.
        if (!TextUtils.isEmpty(questionId)) {
            objectRequestBuilder.parameter("question_id", questionId);
        }
        // video_id comes from videoPathObjectKey rather than from the video argument, so the
        // transcode must have succeeded before this call or the id is sent as null.
        if (video != null) {
            JsonObject entity = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            entity.addProperty("video_id", videoPathObjectKey);
            entity.addProperty("video_cover", video.cover);
            entity.addProperty("video_duration", video.duration);
            entity.addProperty("video_width", video.width);
            entity.addProperty("video_height", video.height);
            jsonArray.add(entity);
            objectRequestBuilder.parameter("videos", jsonArray);
        }
        // associated_source is sent only when a product type is set, and it includes the rating
        // truncated to an int.
        if (!TextUtils.isEmpty(productType)) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("product_type", productType);
            jsonObject.addProperty("product_id", productId);
            jsonObject.addProperty("display_type", 1);
            jsonObject.addProperty("score", (int) evaluationRating);
            objectRequestBuilder.parameter("associated_source", jsonObject);
        }

        // is_anonymous is sent only when mediaType equals 5; for every other type the field is
        // omitted.
        if (mediaType == 5) {
            //选中了匿名
            if (isAnonymousSelected()) {
                objectRequestBuilder.parameter("is_anonymous", true);
            } else {
                objectRequestBuilder.parameter("is_anonymous", false);
            }
        }
        if (!mSelectedPDFList.isEmpty()) {
            //去掉末尾的添加占位项
            ArrayList<FilePDFBean> pdfList = new ArrayList<>(mSelectedPDFList);
            if (TextUtils.isEmpty(pdfList.get(pdfList.size() - 1).getFile_name())) {
                // This removes the placeholder from a copy, so the model's own list still ends
                // with it after this call.
                pdfList.remove(pdfList.size() - 1);
            }
            // Gson serializes the remaining FilePDFBean objects field by field into the "files"
            // array.
            objectRequestBuilder.parameter("files", new Gson().toJsonTree(pdfList).getAsJsonArray());
        }
        Request request = objectRequestBuilder.build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * 分享接口
     */
    public void courseShare(String title, String content, String sourceType, String sourceId) {
        // Sends the model's own tags list rather than a parameter, and always adds an
        // associated_source without display type or score.
        ObjectRequestBuilder requestBuilder = DataRequestBuilder.asObjectRequest("b-school/feed/v1/post/create")
                .dataClass(RefreshFeedPostEvent.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .requestId("b-school/feed/v1/post/create")
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .parameter("title", title)
                .parameter("contents", content)
                .parameter("tags", LoginUtil.getTagArrays(tags, true));
        JsonObject associatedSource = new JsonObject();
        associatedSource.addProperty("product_type", sourceType);
        associatedSource.addProperty("product_id", sourceId);
        requestBuilder.parameter("associated_source", associatedSource);

        Request request = requestBuilder.build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * The response is handled in the tags/list case of handleReceivedResponse, so
     * setSubjectCategoriesType must be called before that response arrives for its ids to be
     * preselected.
     */
    public void getTabLists() {
        Request request = DataRequestBuilder.asObjectRequest("b-school/feed/v1/tags/list")
                .dataClass(PublisherTabListBean.class)
                .httpMethod(BaseRequest.METHOD_GET)
                .requestDefaultStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/feed/v1/tags/list")
                .build();

        getNetworkControl().enqueueRequest(request);
    }
}
