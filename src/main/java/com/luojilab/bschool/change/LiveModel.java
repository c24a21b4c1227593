/*
 * Works out what a live room screen should show and keeps the account's VIP state current.
 * getLiveCheck, getLiveBaseInfo, getVipStatues and getTrialVip each queue a request tagged with a
 * request id. handleReceivedResponse dispatches on that id and publishes a token, a title, a
 * status or one of several room-state LiveData values, while also writing titles, covers and
 * playback progress into the LiveUtils and VodUtils singletons. When a room is due to start but is
 * not yet streaming, a handler posts LiveNotifyReady on EventBus after a random delay, and
 * onCleared cancels that pending post.
 */
package com.luojilab.bschool.change;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.luojilab.bschool.base.BaseViewModel;
import com.luojilab.bschool.bean.LiveCheckBean;
import com.luojilab.bschool.data.event.live.LiveNotifyReady;
import com.luojilab.bschool.utils.live.LiveHelper;
import com.luojilab.common.bean.LiveBaseInfoBean;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.ServerInstance;
import com.luojilab.ddlibrary.data.HasBoughtBean;
import com.luojilab.netsupport.factory.OKHttpClientEnum;
import com.luojilab.netsupport.netcore.builder.DataRequestBuilder;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.domain.eventbus.EventResponse;
import com.luojilab.netsupport.netcore.domain.request.Request;
import com.luojilab.netsupport.utils.TimeCorrection;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理直播状态 包括vip权限
 */
public class LiveModel extends BaseViewModel {
    /**
     * A sentinel with two roles: it is posted to liveToken when the check grants no permission,
     * and it is used as the request id for a VIP check made with a non-empty token.
     */
    public static final String NOT_VIP = "not_vip";
    public static final int LIVE_LOADING = 0;
    public static final int LIVE_STREAMING = 1;
    /**
     * Has the same value as LIVE_STREAMING but is compared against playback_status, not status.
     */
    public static final int LIVE_PLAYBACK_STATUES = 1;
    public static final int LIVE_OVER = 2;
    /**
     * Has the same value as LIVE_OVER but is compared against the live check's status field.
     */
    public static final int LIVE_CHECK_WITH_PERMISSION = 2;
    /**
     * 通过 EventBus 发送直播准备就绪的通知
     */
    private final Runnable liveNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new LiveNotifyReady());
        }
    };
    /**
     * Holds either the room token or NOT_VIP, so observers must compare it with NOT_VIP before
     * using it as a token.
     */
    private final MutableLiveData<String> liveToken = new MutableLiveData<>();

    private final MutableLiveData<LiveBaseInfoBean> liveBaseInfoBeanMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<LiveBaseInfoBean> vodLiveBaseInfoBeanMutableLiveData = new MutableLiveData<>();
    /**
     * Carries the live duration and page-view count for the ended-room background.
     */
    private final MutableLiveData<Pair<Long, Integer>> isShowLiveOverBg = new MutableLiveData<>();
    private final MutableLiveData<LiveBaseInfoBean> liveBroadcastNotStarted = new MutableLiveData<>();
    private final MutableLiveData<Integer> liveStatues = new MutableLiveData<>();
    private final MutableLiveData<String> liveTitleStatues = new MutableLiveData<>();
    /**
     * Holds either the error text of a failed trial-VIP request or an empty string after a
     * tokenless checkbuy success.
     */
    private final MutableLiveData<String> activeState = new MutableLiveData<>();
    /**
     * Set to an empty string after a VIP check made with a token.
     */
    private final MutableLiveData<String> activeStateType = new MutableLiveData<>();
    /**
     * Created during field initialization, so the no-argument Handler binds to the Looper of the
     * thread that constructs this view model, and the delayed notify runs on that thread.
     */
    private LiveNotifyReadyHandler liveNotifyReadyHandler = new LiveNotifyReadyHandler(this);
    private final MutableLiveData<Boolean> getTrialVip = new MutableLiveData<>();

    public LiveModel(Application application) {
        super(application);

    }

    public MutableLiveData<String> getLiveTitleStatues() {
        return liveTitleStatues;
    }

    public MutableLiveData<Boolean> getTrialVipLiveData() {
        return getTrialVip;
    }

    public MutableLiveData<String> getActiveState() {
        return activeState;
    }

    public MutableLiveData<String> getActiveStateType() {
        return activeStateType;
    }

    public LiveData<String> getLiveToken() {
        return liveToken;
    }

    public LiveData<Integer> getLiveStatues() {
        return liveStatues;
    }

    public LiveData<LiveBaseInfoBean> getLiveBroadcastNotStartedBg() {
        return liveBroadcastNotStarted;
    }

    public LiveData<Pair<Long, Integer>> getShowLiveBgStatues() {
        return isShowLiveOverBg;
    }

    public LiveData<LiveBaseInfoBean> getLiveBaseInfo() {
        return liveBaseInfoBeanMutableLiveData;
    }

    public LiveData<LiveBaseInfoBean> getVodLiveBaseInfo() {
        return vodLiveBaseInfoBeanMutableLiveData;
    }

    /**
     * 处理网络请求发生错误的错误码
     *
     * @param request          发生的请求
     * @param requestErrorInfo 错误的Error
     */
    @Override
    public void handleNetRequestError(Request request, RequestErrorInfo requestErrorInfo) {
        // Every failed request shows a toast; only the trial-VIP request also publishes the
        // message.
        ToastUtils.showToastWithApplicationContext(requestErrorInfo.getMessage());
        if ("b-school/feed/v1/user/trial-vip/get".equals(request.getRequestId())) {
            activeState.postValue(requestErrorInfo.getMessage());
        }

    }

    /**
     * 处理服务器返回的结果
     *
     * @param response 服务端返回的结果
     */
    @Override
    public void handleReceivedResponse(EventResponse response) {
        //如果结果为空，直接返回
        if (response.mRequest.getResult() == null) {
            return;
        }
        switch (response.mRequest.getRequestId()) {
            case "bslive/v1/front/live/check":
                //因为我们这个url已经确定好了Class,所以只需将得到的结果强转就可以。
                LiveCheckBean liveCheckBean = (LiveCheckBean) response.mRequest.getResult();
                // A status of 2 means the token is usable; any other status posts NOT_VIP instead
                // of a token.
                if (liveCheckBean.getStatus() == LIVE_CHECK_WITH_PERMISSION) {
                    liveToken.postValue(liveCheckBean.getToken());
                } else {
                    liveToken.postValue(NOT_VIP);
                }
                break;
            case "bslive/v1/front/live_base_info":
                LiveBaseInfoBean liveBaseInfoBean = (LiveBaseInfoBean) response.mRequest.getResult();
                if (liveBaseInfoBean == null) {
                    return;
                }
                // The title is published before the token check, so it appears even when the later
                // steps are skipped.
                liveTitleStatues.postValue(liveBaseInfoBean.getTitle());
                // Without a token stored in LiveUtils the method returns here, so no status, cover
                // or room-state LiveData is updated.
                if (LiveUtils.getInstance().getLiveToken() == null || LiveUtils.getInstance().getLiveToken().isEmpty()) {
                    return;
                }
                // liveStatues receives the raw status. The chain below is checked in order:
                // streaming, then available playback, then ended, then not started. For example,
                // status 2 with playback_status 1 goes to the VOD LiveData, not to the ended
                // background. A room that has not started counts as due when its start timestamp
                // is at most 5 past TimeCorrection.getTime(): a start of 1005 against a time of
                // 1000 schedules the notify, while 1006 only shows the not-started view.
                liveStatues.postValue(liveBaseInfoBean.getStatus());
                //赋值标题和 封面
                LiveUtils.getInstance().setCourseLiveTitle(liveBaseInfoBean.getTitle());
                LiveUtils.getInstance().setCourseLiveCover(liveBaseInfoBean.getLogo());
                // The same logo is written to the live cover and to every VodUtils cover slot.
                VodUtils.getInstance().setCourseCover(liveBaseInfoBean.getLogo());
                VodUtils.getInstance().setCourseClassCover(liveBaseInfoBean.getLogo());
                VodUtils.getInstance().setCourseTitleAndAvatar(liveBaseInfoBean.getTitle(), liveBaseInfoBean.getLogo());
                //直播未开始,正在直播，直播结束显示对应的页面,获取用户权益后
                if (liveBaseInfoBean.getStatus() == LIVE_STREAMING) {
                    //开始直播
                    liveBaseInfoBeanMutableLiveData.postValue(liveBaseInfoBean);
                } else if (liveBaseInfoBean.getPlayback_status() == LIVE_PLAYBACK_STATUES) {
                    //直播回放
                    VodUtils.getInstance().setProgressAndDuration(new Pair<>(
                            liveBaseInfoBean.getPlayback_info().getProgress(),
                            liveBaseInfoBean.getPlayback_info().getDuration()
                    ));
                    // Progress and duration are stored in VodUtils before the bean is published;
                    // playback_info must be non-null on this path.
                    vodLiveBaseInfoBeanMutableLiveData.postValue(liveBaseInfoBean);
                } else if (liveBaseInfoBean.getStatus() == LIVE_OVER) {
                    //直播结束
                    isShowLiveOverBg.postValue(new Pair<>(liveBaseInfoBean.getLive_duration(), liveBaseInfoBean.getLive_pv()));
                } else if (liveBaseInfoBean.getStatus() == LIVE_LOADING && liveBaseInfoBean.getStart_timestamp() <= TimeCorrection.getTime() + 5) {
                    //直播未开始，但开始时间已到
                    //随机延迟 1~10 秒后发送准备就绪的通知
                    liveNotifyReadyHandler.postDelayed(liveNotifyRunnable, LiveHelper.generateRandomInt(1, 10) * 1000L);
                    //提示还未开始
                    liveBroadcastNotStarted.postValue(liveBaseInfoBean);
                } else if (liveBaseInfoBean.getStatus() == LIVE_LOADING) {
                    //开始时间未到
                    liveBroadcastNotStarted.postValue(liveBaseInfoBean);
                }
                break;
            case "b-school/feed/v1/user/checkbuy":
                // A tokenless VIP check updates the account state, then clears activeState to an
                // empty string.
                setVipStatues(response);
                activeState.postValue("");
                break;
            case "b-school/feed/v1/user/trial-vip/get":
                JsonObject jsonObject = (JsonObject) response.mRequest.getResult();
                // The result is the raw JSON body, and its boolean data field is forwarded as is.
                boolean data = jsonObject.get("data").getAsBoolean();
                getTrialVip.postValue(data);
                break;
            // Reached by a VIP check made with a token, because getVipStatues then uses NOT_VIP as
            // the id; this case clears activeStateType instead of activeState.
            case NOT_VIP:
                setVipStatues(response);
                activeStateType.postValue("");
                break;
        }

    }

    /**
     * Copies the purchase and VIP details into the AccountUtils singleton; vip_info must be
     * present, because its fields are read directly.
     */
    private static void setVipStatues(EventResponse response) {
        HasBoughtBean hasBoughtBean = (HasBoughtBean) response.mRequest.getResult();
        AccountUtils.getInstance().setHasBoughtBean(hasBoughtBean);
        AccountUtils.getInstance().setIsVip(hasBoughtBean.getHas_bought());
        AccountUtils.getInstance().setIsTrialVip(hasBoughtBean.getVip_info().getHas_trial_vip());
        AccountUtils.getInstance().setVipKind(hasBoughtBean.getVip_info().getVip_kind());
    }



    /**
     * The answer is published through getLiveToken() as either a token or NOT_VIP.
     */
    public void getLiveCheck(String roomId) {
        Request request = DataRequestBuilder.asObjectRequest("bslive/v1/front/live/check")
                .dataClass(LiveCheckBean.class)
                .httpMethod(0)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(0)
                .requestId("bslive/v1/front/live/check")
                .parameter("live_id_str", roomId)
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * init is sent as live_init_req, and the result drives the room-state branches in
     * handleReceivedResponse.
     */
    public void getLiveBaseInfo(String roomId, String token, boolean init) {
        Request request = DataRequestBuilder.asObjectRequest("bslive/v1/front/live_base_info")
                .dataClass(LiveBaseInfoBean.class)
                .httpMethod(0)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .contentType(0)
                .requestId("bslive/v1/front/live_base_info")
                .parameter("live_id_str", roomId)
                .parameter("live_init_req", init ? true : false)
                .parameter("token", token)
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * The token is not sent as a parameter; it only picks the request id, and through that which
     * follow-up LiveData gets cleared.
     */
    public void getVipStatues(String token) {
        Request request = DataRequestBuilder.asObjectRequest("b-school/feed/v1/user/checkbuy")
                .dataClass(HasBoughtBean.class)
                .httpMethod(1)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId(TextUtils.isEmpty(token) ? "b-school/feed/v1/user/checkbuy" : NOT_VIP)
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * The result comes back as a JsonObject; a failure reaches activeState through
     * handleNetRequestError.
     */
    public void getTrialVip() {
        Request request = DataRequestBuilder.asObjectRequest("b-school/feed/v1/user/trial-vip/get")
                .dataClass(JsonObject.class)
                .httpMethod(1)
                .requestDefaultStrategy(0)
                .baseUrl(ServerInstance.getInstance().getDedaoNewUrl())
                .okHttpClient(OKHttpClientEnum.NEW_GATE_WAY)
                .requestId("b-school/feed/v1/user/trial-vip/get")
                .build();
        getNetworkControl().enqueueRequest(request);
    }

    /**
     * 网络请求发起之前的处理
     *
     * @param request 即将发起的请求
     */
    @Override
    public void handlePreNetRequest(Request request) {

    }

    @Override
    protected void onCleared() {
        // Removes any pending notify, so LiveNotifyReady is not posted after the view model is
        // cleared.
        liveNotifyReadyHandler.removeCallbacks(liveNotifyRunnable);
        super.onCleared();
    }

    /**
     * 静态内部类，通过弱引用持有 LiveModel。
     */
    private static class LiveNotifyReadyHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep the view model reachable.
         */
        final private Reference<LiveModel> reference;

        private LiveNotifyReadyHandler(LiveModel liveModel) {
            reference = new WeakReference<>(liveModel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
