/*
 * Fetches playback info for one media item and publishes the first format of its video track.
 * requestMediaInfo enqueues a request with id GET_MEDIA_INFO. handleReceivedResponse looks for the
 * track tagged "video" and posts the first entry of its formats to formatsBeanLiveData. A network
 * error, a null or empty track list, a missing video track or an empty format list is reported as
 * onGetVideoInfoError(-1) to the callback of the GetMediaTag the request carries, when it has one.
 */
package com.luojilab.bschool.change;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.common.video.GetMediaTag;
import com.luojilab.common.video.PlayMediaBean;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.BaseRequest;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;

import java.util.List;

public class VideoViewingViewModel extends BaseViewModel {

    /**
     * Track tag matched against each track's type tag to pick the video track.
     */
    private static final String TRACK_TYPE_TAG_VIDEO = "video";

    /**
     * Receives the chosen format; observers get it through the read-only getter.
     */
    private final MutableLiveData<PlayMediaBean.TracksBean.FormatsBean> formatsBeanLiveData = new MutableLiveData<>();

    public VideoViewingViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<PlayMediaBean.TracksBean.FormatsBean> getFormatsBeanLiveData() {
        return this.formatsBeanLiveData;
    }

    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo errorInfo) {
        // Only BaseRequest instances are reported; their tag is cast to GetMediaTag, and a null
        // tag leads to no callback.
        if (request instanceof BaseRequest) {
            notifyGetVideoInfoError((GetMediaTag) request.getTag());
        }
    }

    /**
     * Both ids go into a JSON body; the reply is handled in handleReceivedResponse without any
     * check on the request id.
     */
    public void requestMediaInfo(String media_id_str, String security_token) {
        Request getMediaInfoRequest = DataRequestBuilder
                .asObjectRequest("media_gate/gate/api/v1/volc")
                .dataClass(PlayMediaBean.class)
                .httpMethod(BaseRequest.METHOD_POST)
                .contentType(BaseRequest.CONTENT_TYPE_JSON)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("GET_MEDIA_INFO")
                .requestExpireStrategy(BaseRequest.STRATEGY_ONLY_NET)
                .parameter("media_id_str", media_id_str)
                .parameter("security_token", security_token)
                .build();

        getNetworkControl().enqueueRequest(getMediaInfoRequest);
    }

    @Override
    public void handleReceivedResponse(EventResponse response) {
        // Every response is treated as a media-info reply: the request is cast to BaseRequest and
        // its result to PlayMediaBean.
        BaseRequest request = (BaseRequest) response.mRequest;
        GetMediaTag tag = (GetMediaTag) request.getTag();
        PlayMediaBean playMediaBean = (PlayMediaBean) request.getResult();
        if (playMediaBean == null || playMediaBean.getTracks() == null || playMediaBean.getTracks().isEmpty()) {
            //提示获取不到
            notifyGetVideoInfoError(tag);
            return;
        }
        PlayMediaBean.TracksBean videoTrackBean = getTracksBean(playMediaBean.getTracks(), TRACK_TYPE_TAG_VIDEO);
        // A missing video track or null formats also report -1. An empty formats list
        // reports -1 too, so get(0) below always has an element.
        if (videoTrackBean == null || videoTrackBean.getFormats() == null || videoTrackBean.getFormats().isEmpty()) {
            //提示获取不到
            notifyGetVideoInfoError(tag);
            return;
        }
        List<PlayMediaBean.TracksBean.FormatsBean> formatList = videoTrackBean.getFormats();
        // The first listed format wins, so the server's ordering decides which one observers get.
        formatsBeanLiveData.postValue(formatList.get(0));
    }

    /**
     * Does nothing when the tag or its callback is null, so a request without a tag fails
     * silently.
     */
    private void notifyGetVideoInfoError(GetMediaTag tag) {
        if (tag != null && tag.callback != null) {
            tag.callback.onGetVideoInfoError(-1);
        }
    }

    /**
     * Linear scan that returns the first track whose type tag matches, or null when none does;
     * TextUtils.equals also compares null tags without throwing.
     */
    private PlayMediaBean.TracksBean getTracksBean(List<PlayMediaBean.TracksBean> tracksBeans, String track_type_tag) {
        for (PlayMediaBean.TracksBean tracksBean : tracksBeans) {
            if (TextUtils.equals(track_type_tag, tracksBean.getTrack_type_tag())) {
                return tracksBean;
            }
        }
        return null;
    }

    /**
     * Same first-match scan, on the format name, returning null when no format matches.
     */
    private PlayMediaBean.TracksBean.FormatsBean getFormatBean(List<PlayMediaBean.TracksBean.FormatsBean> formatsBeanList, String format) {
        for (PlayMediaBean.TracksBean.FormatsBean formatsBean : formatsBeanList) {
            if (TextUtils.equals(format, formatsBean.getFormat())) {
                return formatsBean;
            }
        }
        return null;
    }

}
