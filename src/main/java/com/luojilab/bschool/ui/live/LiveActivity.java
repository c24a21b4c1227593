/*
 * Runs the course live page: it reads a link carrying a liveId and liveStatus, shows a login
 * prompt for signed-out users, and otherwise asks the view model for a live check or base info.
 * View-model observers registered in initWorkspaceAction then pick what the render container
 * shows: the live stream, a replay, or the not-started, over or not-VIP layer. All of these come
 * from the shared VideoViewLiveUtil, LiveUtils and VodUtils singletons. EventBus subscribers keep
 * those layers, the tabbed chat pager and the picture-in-picture buttons in step with the player
 * and the message channel. The picture-in-picture buttons send broadcasts to a receiver that is
 * registered only while the window is in that mode.
 */
package com.luojilab.bschool.ui.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Rational;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.volc.vod.scenekit.ui.video.layer.FullScreenLayer;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.LiveModel;
import com.luojilab.bschool.data.event.AppShopScoreEvent;
import com.luojilab.bschool.data.event.HideSpeakInteractMsgEvent;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.MiniBarControlShowEvent;
import com.luojilab.bschool.data.event.VipInfoUpdateEvent;
import com.luojilab.bschool.data.event.live.LiveNotifyReady;
import com.luojilab.bschool.data.event.live.LiveOverPromptEvent;
import com.luojilab.bschool.data.event.live.LiveStatusChangeEvent;
import com.luojilab.bschool.data.event.live.LiveSubscribeUpdateEvent;
import com.luojilab.bschool.data.event.live.MessageInputEvent;
import com.luojilab.bschool.data.event.live.ShowSpeakInteractMsgEvent;
import com.luojilab.bschool.databinding.ActivityLiveBinding;
import com.luojilab.bschool.live.message.LiveMessageManager;
import com.luojilab.bschool.live.message.MessageListener;
import com.luojilab.bschool.live.message.entity.RollingCaptionEntity;
import com.luojilab.bschool.live.message.event.OnLineNumEvent;
import com.luojilab.bschool.ui.minibar.VideoViewLiveUtil;
import com.luojilab.bschool.ui.minibar.VideoViewUtil;
import com.luojilab.bschool.ui.videocourse.VideoCourseActivity;
import com.luojilab.bschool.utils.PipHelper;
import com.luojilab.bschool.widgt.dialog.PDialog;
import com.luojilab.common.bean.LiveBaseInfoBean;
import com.luojilab.common.event.LiveMiNiProgramEvent;
import com.luojilab.common.event.course.CourseFullScreenEvent;
import com.luojilab.common.event.course.CourseLiveNotificationToPlayEvent;
import com.luojilab.common.event.course.CourseLivePauseEvent;
import com.luojilab.common.event.course.CourseLivePlayNotificationEvent;
import com.luojilab.common.event.course.CourseLiveReloadEvent;
import com.luojilab.common.event.course.CourseLiveVodNotificationToPlayEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.event.course.MiniBarCloseEvent;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.event.LiveFinishEvent;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.ThreadUtils;
import com.luojilab.utils.LiveProductReport;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.router.ServiceNavigator;
import com.ss.videoarch.liveplayer.VeLivePlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

public class LiveActivity extends BaseActivity<LiveModel, ActivityLiveBinding> implements ForegroundCallbacks.Listener {
    /**
     * Full link this page was opened with. It comes from the "ddurl" extra or, without one, from
     * the link VodUtils last stored, and it is also handed to the pager adapter.
     */
    private String ddUrl;
    /**
     * Fragment tag under which showInteractionMsg adds the speaker sheet and removeBottomFragments
     * later finds it, so both must use this same value.
     */
    public static final String TYPE_FLOAT_GOODS_LIST = "TYPE_FLOAT_GOODS_LIST";
    /**
     * Taken from the link's liveId query parameter and stays null when the link lacks it. It keys
     * the LiveMessageManager instance and every view-model request.
     */
    private String liveId;
    private String liveTitle = "";
    /**
     * Gate for entering picture-in-picture from back or home. It is set true once a live or replay
     * source is set up, and false when the not-started or over layer is shown or a status-2
     * message arrives.
     */
    private boolean isNeedShowPiP;

    /**
     * Control types carried in the broadcast extra of each picture-in-picture button and switched
     * on in the receiver.
     */
    public static final int CONTROL_TYPE_PLAY = 0x01;
    public static final int CONTROL_TYPE_PAUSE = 0x02;
    public static final int CONTROL_TYPE_FAST_FORWARD = 0x03;
    public static final int CONTROL_TYPE_FAST_REWIND = 0x04;
    /**
     * Request codes of the play and pause PendingIntents. They differ from the rewind and forward
     * request codes (4 and 3), so each button keeps its own PendingIntent.
     */
    public static final int REQUEST_PLAY = 1;
    public static final int REQUEST_PAUSE = 2;
    /**
     * Clamp used by the picture-in-picture seek buttons. Rewind never goes below 1000 ms, and a
     * forward jump near the end lands 1000 ms before the duration.
     */
    public static final int START_PLAY_POSITION_MS = 1000;
    /**
     * Intent action shared by every picture-in-picture PendingIntent and by the receiver's filter.
     * A broadcast with any other action is ignored by the receiver.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    public static final String EXTRA_CONTROL_TYPE = "control_type";
    /**
     * Seek step for the rewind and forward buttons, in milliseconds: 15 * 1000 = 15000.
     */
    public static final int CONTROL_15_SECONDS = 15 * 1000;
    /**
     * Created only on API 26 and above by setPictureInPictureParamsBuilder. Every method that
     * reads it sits behind the same version check.
     */
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
    private MessageListener messageListener;
    /**
     * The liveStatus value that makes initTabLayout select the second tab.
     */
    public static final String LIVE_STATUS_LIVING = "1";
    private String liveStatus;
    private VideoView videoView;
    /**
     * Result of PipHelper.isPipAvailable. When it is false, several paths post
     * MiniBarControlShowEvent in place of picture-in-picture.
     */
    private boolean isSupportPipMode;
    private LiveBaseInfoBean liveBaseInfoBean;
    /**
     * Current shadow fade, kept so that a new show can cancel a fade that is still running.
     */
    private ObjectAnimator objectAnim;
    private PDialog pDialog;
    private VeLivePlayer mLivePlayer;
    /**
     * Timer subscription from the non-VIP retry in the activation observer. It is unsubscribed in
     * onDestroy so the delayed query does not fire after the page is gone.
     */
    private Subscription subscriptionCard;
    /**
     * True between registerReceiver and unregisterReceiver. Both release paths check it before
     * unregistering.
     */
    private boolean isReceiverRegistered;
    OrientationEventListener mOrientationEventListener;
    /**
     * Chat fragment rebuilt by initViewPager. MessageListenerImpl forwards messages to its handler
     * once its view exists.
     */
    private InteractiveChatFragment rightFragment;

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_live;
    }

    /**
     * Reads the link, stores it and its liveId in VodUtils and LiveUtils, then either shows the
     * login prompt or starts loading the live. An empty link shows a toast and returns before the
     * window flags are set or any view is built. A parse failure is only logged, so liveId may
     * stay null, and initView then stops at its own toast.
     */
    @Override
    protected void processLogic() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        try {
            // An explicit "ddurl" extra takes priority. Without one, the link VodUtils kept from
            // an earlier open is reused.
            if(getIntent().hasExtra("ddurl")){
                ddUrl =  getIntent().getStringExtra("ddurl");
            }else{
                ddUrl = VodUtils.getInstance().getCourseDDUrl();
            }
            if(TextUtils.isEmpty(ddUrl)){
                ToastUtils.showToastWithApplicationContext(R.string.live_over);
                return;
            }
            VodUtils.getInstance().setCourseDDUrl(ddUrl);
            Uri uri = Uri.parse(ddUrl);
            // Both values come from the query string. For a link ending in ?liveId=7&liveStatus=1
            // they are "7" and "1", and a missing parameter gives null.
            liveId = uri.getQueryParameter("liveId");
            liveStatus = uri.getQueryParameter("liveStatus");
            VodUtils.getInstance().setCourseDDUrl(ddUrl);
            LiveUtils.getInstance().setLivingId(liveId);
        } catch (Exception e) {
            DDLogger.e("invokeUrl error: " + e);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Signed-out users get only the login prompt, and initView is skipped along with any
        // player or view-model request. Later, onLoginCallBackEvent asks for the VIP status, whose
        // observers can call initView.
        if(!AccountUtils.getInstance().isUserLogined()){
            initNotLoginView();
            return;
        }
        initView();
        // Stops the separate course player helper and clears the picture-in-picture flag, so the
        // back and home checks start from a not-in-PiP state.
        VideoViewUtil.getInstance().stopAction();
        VodUtils.getInstance().setEnterPiP(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initRenderViewHeight();
    }

    /**
     * Sizes the player container to 16:9 of the screen width on every resume, using integer
     * division. A 1080 px wide screen gives 1080 * 9 / 16 = 607 px. onConfigurationChanged
     * replaces this with full size in landscape or 212 dp in portrait.
     */
    private void initRenderViewHeight() {
        int width = DeviceUtils.getScreenWidthPx(this);
        int height = width * 9 / 16;
        ViewGroup.LayoutParams layoutParams = binding.renderViewContainer.getLayoutParams();
        layoutParams.height = height;
        binding.renderViewContainer.setLayoutParams(layoutParams);
    }

    /**
     * Shows the login prompt in place of the player. The return button closes the page, and the
     * login button starts the account service's guest login with this activity.
     */
    private void initNotLoginView() {
        binding.renderViewContainer.setVisibility(View.GONE);
        binding.llcCourseLiveNotLogin.setVisibility(View.VISIBLE);
        binding.aciCourseLiveReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.actvCourseLiveGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceNavigator.getAccountService().guestLogin(LiveActivity.this);
            }
        });
    }

    /**
     * Shows the player container and routes by membership. VIP users request a live check, and its
     * token arrives through the getLiveToken observer. Other users see the not-VIP layer, connect
     * the message channel, clear the stored token and ask for base info with an empty token. An
     * empty or null liveId stops after a toast, before any request, and the activation observers
     * may call this again after membership changes.
     */
    private void initView() {
        binding.renderViewContainer.setVisibility(View.VISIBLE);
        binding.llcCourseLiveNotLogin.setVisibility(View.GONE);
        if(TextUtils.isEmpty(liveId)){
            ToastUtils.showToastWithApplicationContext("\u5f53\u524d\u76f4\u64ad\u5df2\u4e0b\u67b6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }
        if(AccountUtils.getInstance().getIsVip()){
            viewModel.getLiveCheck(liveId);
        }else{
            initShowNotVipBg();
            initMessage();
            LiveUtils.getInstance().setLiveToken("");
            viewModel.getLiveBaseInfo(liveId,"",true);
        }
    }

    /**
     * Reattaches the live video view, then shows the not-VIP layer that VideoViewLiveUtil provides
     * over it.
     */
    private void initShowNotVipBg() {
        initLiveLayer();
        VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer().animateShow(false);
    }

    /**
     * Swaps the container's content for the shared live video view. Earlier children are removed
     * first, because a view that still has a parent cannot be added again. The view type is set to
     * live before the view and the live player are read. mLivePlayer is refreshed here, and the
     * status-change handler stops it.
     */
    private void initLiveLayer() {
        if(binding.renderViewContainer.getChildCount() > 0){
            binding.renderViewContainer.removeAllViews();
        }
        VideoViewLiveUtil.getInstance().setVideoViewType(true);
        videoView = VideoViewLiveUtil.getInstance().getVideoView();
        binding.renderViewContainer.addView(videoView);
        mLivePlayer = VideoViewLiveUtil.getInstance().getLivePlayer();
    }

    /**
     * Builds the pager at once for signed-out users. Signed-in users wait for the title observer,
     * since the chat fragment takes liveTitle. The method then registers every view-model
     * observer, creates the PiP builder and the loading dialog, and joins the foreground
     * callbacks. As with any LiveData bound to an activity, the observers run only while this
     * activity is at least started.
     */
    @Override
    public void initWorkspaceAction() {
        if(!AccountUtils.getInstance().isUserLogined()){
            initViewPager();
            initTabLayout();
            initHideToolTipText();
        }
        isSupportPipMode = PipHelper.isPipAvailable(this);
        // Each new title rebuilds the pager, tabs and tooltips, so the chat fragment and its
        // message listener are recreated with the latest title.
        viewModel.getLiveTitleStatues().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String statues) {
                liveTitle = statues;
                initViewPager();
                initTabLayout();
                initHideToolTipText();
            }
        });
        // A token of "not_vip" shows the not-VIP layer. Any other token is stored in LiveUtils,
        // where LiveNotifyReady later reads it, and is used to request base info.
        viewModel.getLiveToken().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String token) {
                if (token.equals("not_vip")){
                    initShowNotVipBg();
                }else{
                    LiveUtils.getInstance().setLiveToken(token);
                    viewModel.getLiveBaseInfo(liveId,token,true);

                }
            }
        });

        // Handles live base info, which is ignored unless the getHd() list has at least one entry.
        // It attaches the live view, fills in the viewer counts and report ids, then starts,
        // resumes or pauses playback. The choice depends on whether VideoViewLiveUtil's service
        // already runs this same live and whether LiveUtils asks for the pause layer. Every branch
        // sets isNeedShowPiP, and the chat channel is connected at the end.
        viewModel.getLiveBaseInfo().observe(this, new Observer<LiveBaseInfoBean>() {
            @Override
            public void onChanged(LiveBaseInfoBean liveBaseInfoBean) {
                if (liveBaseInfoBean.getHd() != null  && liveBaseInfoBean.getHd().size() > 0) {
                    LiveActivity.this.liveBaseInfoBean = liveBaseInfoBean;
                    // The not-started layer is dismissed before the live layer is attached, so a
                    // live that has just begun replaces it.
                    if(VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer() != null){
                        VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().dismiss();
                    }
                    initLiveLayer();
                    VideoViewLiveUtil.getInstance().getLivingLayer().setNumberViewers(liveBaseInfoBean.getShow_online_number(),liveBaseInfoBean.getShow_pv(),liveBaseInfoBean.getLive_uv(),liveBaseInfoBean.getLive_pv());
                    // The report block may be missing from the response. A failure here is only
                    // printed, and playback setup continues.
                    try {
                        LiveUtils.getInstance().setProductId(liveBaseInfoBean.getReport_data_live().getProduct_id());
                        LiveUtils.getInstance().setProductType(liveBaseInfoBean.getReport_data_live().getProduct_type());
                        LiveUtils.getInstance().setBaseItemType(liveBaseInfoBean.getReport_data_live().getBase_item_type());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The service is already running. For the same liveId the background session
                    // is kept, and it either shows the pause layer and closes the mini bar or
                    // restarts the stream. For another liveId the stream restarts with this live's
                    // URLs and a new play is reported.
                    if(VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()){
                        if(liveId.equals(LiveUtils.getInstance().getLiveIdStr())){
                            if(LiveUtils.getInstance().isShowPauseLayer()){
                                VideoViewLiveUtil.getInstance().getLivingPauseLayer().animateShow(false);
                                EventBus.getDefault().post(new MiniBarCloseEvent(true));
                                isNeedShowPiP = true;
                            }else{
                                VideoViewLiveUtil.getInstance().getLivingPauseLayer().dismiss();
                                VideoViewLiveUtil.getInstance().setLivePlayerAndPlay();
                                VideoViewLiveUtil.getInstance().stopLivePlayer();
                                // With two or more getHd() entries, the first two URLs are passed;
                                // otherwise only the first. For ["a","b","c"], the player gets "a"
                                // and "b".
                                if(liveBaseInfoBean.getHd().size() > 1){
                                    VideoViewLiveUtil.getInstance().livePlayerPlay(liveBaseInfoBean.getHd().get(0),liveBaseInfoBean.getHd().get(1));
                                }else{
                                    VideoViewLiveUtil.getInstance().livePlayerPlay(liveBaseInfoBean.getHd().get(0));
                                }
                                // Without picture-in-picture support, the mini bar is requested
                                // instead.
                                if(!isSupportPipMode)EventBus.getDefault().post(new MiniBarControlShowEvent(true,true));
                                // Installs a single play/pause button for the PiP window, since
                                // the live variant has no seek buttons.
                                updateLivePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", CONTROL_TYPE_PLAY, REQUEST_PLAY);
                                isNeedShowPiP = true;
                            }

                        }else{
                            VideoViewLiveUtil.getInstance().setLivePlayerAndPlay();
                            VideoViewLiveUtil.getInstance().stopLivePlayer();
                            if(liveBaseInfoBean.getHd().size() > 1){
                                VideoViewLiveUtil.getInstance().livePlayerPlay(liveBaseInfoBean.getHd().get(0),liveBaseInfoBean.getHd().get(1));
                            }else{
                                VideoViewLiveUtil.getInstance().livePlayerPlay(liveBaseInfoBean.getHd().get(0));
                            }
                            // startAction gets an empty MediaSource here, because the stream URLs
                            // were already handed to livePlayerPlay.
                            VideoViewLiveUtil.getInstance().startAction(new MediaSource("",0));
                            VideoViewLiveUtil.getInstance().getProgressReportingLivingBuriedPointLayer().reportPlay();
                            EventBus.getDefault().post(new CourseLivePlayNotificationEvent(true));

                            isNeedShowPiP = true;
                        }
                    }else{
                        // The service is not running. A stored pause request shows the pause layer
                        // and pauses the player instead of playing, but it still installs the PiP
                        // button and allows PiP.
                        if(LiveUtils.getInstance().isShowPauseLayer()){
                            VideoViewLiveUtil.getInstance().getLivingPauseLayer().animateShow(false);
                            VideoViewLiveUtil.getInstance().pauseLivePlayer();
                            VideoViewLiveUtil.getInstance().startAction(new MediaSource("",0));
                            VideoViewLiveUtil.getInstance().getProgressReportingLivingBuriedPointLayer().reportPlay();
                            if(!isSupportPipMode)EventBus.getDefault().post(new MiniBarControlShowEvent(true,true));
                            updateLivePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", CONTROL_TYPE_PLAY, REQUEST_PLAY);

                            isNeedShowPiP = true;
                        }else{
                            VideoViewLiveUtil.getInstance().setLivePlayerAndPlay();
                            VideoViewLiveUtil.getInstance().stopLivePlayer();
                            if(liveBaseInfoBean.getHd().size() > 1){
                                VideoViewLiveUtil.getInstance().livePlayerPlay(liveBaseInfoBean.getHd().get(0),liveBaseInfoBean.getHd().get(1));
                            }else{
                                VideoViewLiveUtil.getInstance().livePlayerPlay(liveBaseInfoBean.getHd().get(0));
                            }
                            VideoViewLiveUtil.getInstance().getLivingPauseLayer().dismiss();
                            VideoViewLiveUtil.getInstance().startAction(new MediaSource("",0));
                            VideoViewLiveUtil.getInstance().getProgressReportingLivingBuriedPointLayer().reportPlay();
                            if(!isSupportPipMode)EventBus.getDefault().post(new MiniBarControlShowEvent(true,true));
                            updateLivePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", CONTROL_TYPE_PLAY, REQUEST_PLAY);
                            isNeedShowPiP = true;
                        }
                    }
                    initMessage();
                    // Reads the system auto-rotate switch and treats a missing value as 0.
                    int isRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    // Follow the sensor only when auto-rotate is switched on
                    if(isRotate == 1){
                        initOrientationEvent();
                    }
                }

            }
        });
        // Handles replay info. It is ignored without playback info and stops with a toast when its
        // getHd() list is null. Report ids are saved, and then the running replay is reused if it
        // is the same live. Otherwise a fresh replay view is attached and vodPlay starts the
        // source, after which PiP is allowed with the three-button set.
        viewModel.getVodLiveBaseInfo().observe(this, new Observer<LiveBaseInfoBean>(){
            @Override
            public void onChanged(LiveBaseInfoBean liveBaseInfoBean) {
                if (liveBaseInfoBean.getPlayback_info() != null ) {
                    LiveActivity.this.liveBaseInfoBean = liveBaseInfoBean;
                    if(liveBaseInfoBean.getPlayback_info().getHd() == null){
                        ToastUtils.showToastWithApplicationContext("\u5f53\u524d\u76f4\u64ad\u5df2\u4e0b\u67b6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        return;
                    }
                    try {
                        VodUtils.getInstance().setCourseTypeAndId(liveBaseInfoBean.getReport_data_video().getProduct_type_str(),liveBaseInfoBean.getReport_data_video().getProduct_id_str());
                        VodUtils.getInstance().setDDMediaId(liveBaseInfoBean.getReport_data_video().getBase_item_id());
                        LiveUtils.getInstance().setProductId(liveBaseInfoBean.getReport_data_video().getProduct_id());
                        LiveUtils.getInstance().setProductType(liveBaseInfoBean.getReport_data_video().getProduct_type());
                        LiveUtils.getInstance().setBaseItemType(liveBaseInfoBean.getReport_data_video().getBase_item_type());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reuse requires a started service that is not in live mode and the same
                    // liveId. Any other case rebuilds the view.
                    if(!VideoViewLiveUtil.getInstance().isLiving() && VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()){
                        if(liveId.equals(LiveUtils.getInstance().getLiveIdStr())){
                            // The same replay is already running in the background: reuse its video view
                            videoView = VideoViewLiveUtil.getInstance().getVideoView();
                            try {
                                if(binding.renderViewContainer.getChildCount() == 0){
                                    binding.renderViewContainer.addView(videoView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            VodUtils.getInstance().setVodActivePauseStatues(false);
                            videoView.startPlayback();
                            EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
                            if(!isSupportPipMode)EventBus.getDefault().post(new MiniBarControlShowEvent(true,false));

                        }else{
                            // Clears the stored live id and sets captions and subtitle type from
                            // this response. It then stops the old replay player and switches the
                            // shared view to replay mode before reading it.
                            LiveUtils.getInstance().setLiveIdStr("");
                            VodUtils.getInstance().setCaptionUrl(liveBaseInfoBean.getSubtitle_url());
                            VodUtils.getInstance().setSubtitleType(true,liveBaseInfoBean.getSubtitle_type());
                            VideoViewLiveUtil.getInstance().stopLiveVodPlayer();
                            VideoViewLiveUtil.getInstance().setVideoViewType(false);
                            videoView = VideoViewLiveUtil.getInstance().getVideoView();
                            if(binding.renderViewContainer.getChildCount() > 0){
                                binding.renderViewContainer.removeAllViews();
                            }
                            binding.renderViewContainer.addView(videoView);
                            vodPlay(liveBaseInfoBean);
                        }

                    }else{
                        LiveUtils.getInstance().setLiveIdStr("");
                        VodUtils.getInstance().setCaptionUrl(liveBaseInfoBean.getSubtitle_url());
                        VodUtils.getInstance().setSubtitleType(true,liveBaseInfoBean.getSubtitle_type());
                        VideoViewLiveUtil.getInstance().stopLiveVodPlayer();
                        VideoViewLiveUtil.getInstance().setVideoViewType(false);
                        videoView = VideoViewLiveUtil.getInstance().getVideoView();
                        if(binding.renderViewContainer.getChildCount() > 0){
                            binding.renderViewContainer.removeAllViews();
                        }
                        binding.renderViewContainer.addView(videoView);
                        vodPlay(liveBaseInfoBean);
                    }
                    // Set on both paths, so back and home can enter PiP during a replay, with
                    // rewind and forward buttons included.
                    isNeedShowPiP = true;
                    updatePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", CONTROL_TYPE_PLAY, REQUEST_PLAY);
                    EventBus.getDefault().post(new LiveOverPromptEvent());
                    if(!isSupportPipMode)EventBus.getDefault().post(new MiniBarControlShowEvent(true,false));
                }
            }
        });
        // Live over: stops a running service, shows the over layer with the (Long, Integer) pair
        // and turns off PiP.
        viewModel.getShowLiveBgStatues().observe(this, new Observer<Pair<Long, Integer>>() {
            @Override
            public void onChanged(Pair<Long, Integer> pair) {
                initLiveLayer();
                if(VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()){
                    VideoViewLiveUtil.getInstance().stopAction();
                }
                VideoViewLiveUtil.getInstance().getLiveOverBgLayer().setPair(pair);
                VideoViewLiveUtil.getInstance().getLiveOverBgLayer().animateShow(false);
                EventBus.getDefault().post(new LiveOverPromptEvent());
                isNeedShowPiP = false;
            }
        });
        // Not started: when the layer is missing or hidden, it attaches the live view, stops a
        // running service, connects chat and shows the logo layer. Repeat emissions while the
        // layer is showing only update liveBaseInfoBean.
        viewModel.getLiveBroadcastNotStartedBg().observe(this, new Observer<LiveBaseInfoBean>() {
            @Override
            public void onChanged(LiveBaseInfoBean liveBaseInfoBean) {
                if(liveBaseInfoBean != null){
                    LiveActivity.this.liveBaseInfoBean = liveBaseInfoBean;

                    if(VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer() == null || !VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().isShowing()){
                        initLiveLayer();
                        if(VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()){
                            VideoViewLiveUtil.getInstance().stopAction();
                        }
                        initMessage();
                        VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().setLogoBg(liveBaseInfoBean.getLogo());
                        VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().animateShow(false);
                        isNeedShowPiP = false;
                    }

                }
            }
        });
        viewModel.getLiveStatues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result_code) {
                EventBus.getDefault().post(new LiveSubscribeUpdateEvent(result_code));
            }
        });
        // An empty state reruns initView, which routes again by the current membership.
        viewModel.getActiveState().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String state) {
                if(TextUtils.isEmpty(state)){
                    initView();
                }
            }
        });
        // After activation, VIP users lose the not-VIP layer, reload through initView and notify
        // other screens. Other users query again one second later through a timer kept in
        // subscriptionCard. The loading dialog is dismissed in either case.
        viewModel.getActiveStateType().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String type) {
                if(AccountUtils.getInstance().getIsVip()){
                    if(VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer() != null && VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer().isShowing()){
                        VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer().dismiss();
                    }
                    initView();
                    EventBus.getDefault().post(new CourseLiveReloadEvent());
                    EventBus.getDefault().post(new LoginCallBackEvent(false));
                }else{
                    subscriptionCard = Observable.timer(1, TimeUnit.SECONDS)
                            .subscribe(aLong -> viewModel.getVipStatues("not_vip"));
                }
                pDialog.dismiss();
            }
        });
        // Creates the PiP builder that minimize and both action updaters read on API 26 and above.
        setPictureInPictureParamsBuilder();
        pDialog = new PDialog(this, true);
        // Trial claim result. On success it waits 2000 ms on the scheduled executor, shows the
        // success toast, dismisses the dialog and queries the VIP status on the UI thread. On
        // failure it dismisses the dialog and shows the failure toast.
        viewModel.getTrialVipLiveData().observe(this,trial ->{
            if(trial){
                ThreadUtils.getInstance().scheduledExecutor().schedule(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastWithApplicationContext("\u9886\u53d6\u6210\u529f");
                        pDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewModel.getVipStatues("not_vip");
                            }
                        });
                    }
                },2000, TimeUnit.MILLISECONDS);
            }else{
                pDialog.dismiss();
                ToastUtils.showToastWithApplicationContext("\u9886\u53d6\u5931\u8d25");
            }
        });
        // Paired with removeListener in onDestroy. These callbacks drive the replay progress
        // reports below.
        ForegroundCallbacks.init(BaseApplication.getApp()).addListener(this);
    }

    /**
     * Connects the chat channel for liveId and installs the current messageListener. That is
     * whatever initViewPager last created, or null before its first run.
     */
    private void initMessage() {
        LiveMessageManager.getInstance(liveId).connect();
        LiveMessageManager.getInstance(liveId).setMessageListener(messageListener);
    }

    /**
     * Starts the replay through VideoViewLiveUtil, then applies the speed stored in VodUtils if
     * the view already has a player.
     */
    private void vodPlay(LiveBaseInfoBean liveBaseInfoBean) {
        MediaSource mediaSource = createVodMediaSource(liveBaseInfoBean);
        VideoViewLiveUtil.getInstance().startAction(mediaSource);
        if(videoView.player() != null){
            videoView.player().setSpeed(VodUtils.getInstance().getVodSpeed());
        }
    }

    /**
     * Reports an interaction click whenever the second page, index 1, becomes selected, using the
     * current liveId and liveTitle.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                LiveProductReport.reportInteractClick(liveId,liveTitle);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds a replay source with a fresh random id, so each call yields a distinct source. Track
     * URLs come from the first getHd() and getUd() entries, with qualities 360 and 480.
     */
    private MediaSource createVodMediaSource(LiveBaseInfoBean liveBaseInfoBean) {
        LiveBaseInfoBean.PlaybackInfoDTO playbackInfo = liveBaseInfoBean.getPlayback_info();
        MediaSource source = new MediaSource(UUID.randomUUID().toString(), 0);

        // Tracks are set when the HD list has an entry; the UD entry is added as a second track
        // when it exists and is non-empty. Otherwise the source is returned with no tracks. The
        // caller has already checked that the HD list is non-null.
        if (playbackInfo != null && playbackInfo.getHd() != null && !playbackInfo.getHd().isEmpty()) {
            Track track1 = new Track();
            track1.setTrackType(1);
            track1.setUrl(playbackInfo.getHd().get(0));
            track1.setQuality(new Quality(360,"\u6807\u6e05"));

            if (playbackInfo.getUd() != null && !playbackInfo.getUd().isEmpty() && !TextUtils.isEmpty(playbackInfo.getUd().get(0))){
                Track track2 = new Track();
                track2.setTrackType(1);
                track2.setUrl(playbackInfo.getUd().get(0));
                track2.setQuality(new Quality(480,"\u9ad8\u6e05"));

                source.setTracks(Arrays.asList(track1, track2));
            } else {
                source.setTracks(Arrays.asList(track1));
            }
        }

        return source;
    }

    /**
     * Disables long-press tooltips on every tab, skipping any index whose tab is null.
     */
    private void initHideToolTipText() {
        for(int i = 0; i < binding.liveTabLayout.getTabCount(); i++){
            if(binding.liveTabLayout.getTabAt(i) != null){
                hideToolTipText(binding.liveTabLayout.getTabAt(i));
            }
        }
    }

    private void hideToolTipText(TabLayout.Tab tab){
        tab.view.setLongClickable(false);
        // The tooltip text is cleared only above API 26. On API 26 and below, only long click is
        // disabled.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.O){
            tab.view.setTooltipText("");
        }
    }

    /**
     * Rebuilds the pager with a new chat fragment each time. The page listener is removed before
     * it is added, so repeated title emissions leave exactly one copy attached.
     */
    private void initViewPager() {
        rightFragment = InteractiveChatFragment.newInstance(liveId, liveTitle);
        binding.liveViewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), ddUrl, rightFragment));
        messageListener = createMessageListener();
        LiveMessageManager.getInstance(liveId).setMessageListener(messageListener);
        binding.liveViewPager.removeOnPageChangeListener(pageChangeListener);
        binding.liveViewPager.addOnPageChangeListener(pageChangeListener);
    }

    private MessageListener createMessageListener() {
        return new MessageListenerImpl(this);
    }


    /**
     * Links the tabs to the pager and selects tab 1 when liveStatus equals "1", otherwise tab 0.
     * For liveStatus "2" or null, the first tab is selected.
     */
    private void initTabLayout() {
        binding.liveTabLayout.setupWithViewPager(binding.liveViewPager);
        int position = 0;
        if (LIVE_STATUS_LIVING.equals(liveStatus)) {
            position = 1;
        }
        if (binding.liveTabLayout.getTabAt(position) != null) {
            binding.liveTabLayout.getTabAt(position).select();
        }
    }

    /**
     * Releases what this page set up: the not-started layer, the attached view, the chat channel,
     * the orientation listener, the retry timer, the PiP receiver and the foreground listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer() != null && VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().isShowing()){
            VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().dismiss();
        }
        if(binding.renderViewContainer.getChildCount() > 0){
            binding.renderViewContainer.removeAllViews();
        }
        messageListener = null;
        LiveMessageManager.getInstance(liveId).release();
        if (mOrientationEventListener != null){
            mOrientationEventListener.disable();
        }
        if(subscriptionCard != null){
            subscriptionCard.unsubscribe();
        }
        // Guarded by isReceiverRegistered, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        if (mReceiver != null && isReceiverRegistered) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
            isReceiverRegistered = false;
        }
        ForegroundCallbacks.init(BaseApplication.getApp()).removeListener(this);
    }

    /**
     * Home or recents press: enters PiP when the device supports it and the page allows it.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (isSupportPipMode && isNeedShowPiP) {
            // Skips PiP only for a paused replay, that is, when VodUtils reports an active pause
            // and the page is not live. A live page minimizes even when paused.
            if (!(!VodUtils.getInstance().getVodActivePauseStatues() || VideoViewLiveUtil.getInstance().isLiving())){
                return;
            }
            minimize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInputEvent event) {
        LiveMessageManager.getInstance(liveId).sendMessage(event.message, event.type);
    }

    /**
     * On tablets and foldables, finishAndRemoveTask also drops the task from the recents list.
     * Elsewhere only this activity finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveFinishEvent event) {
        if(DeviceUtils.isPadOrFold()){
            finishAndRemoveTask();
        }else{
            finish();
        }
    }

    /**
     * Reacts only to status 2 arriving from a message. If the over layer exists, it shows it with
     * the duration and page views, releases the chat channel and turns off PiP. The live player is
     * stopped in either case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveStatusChangeEvent event) {
        if (event != null && 2 == event.currStatus && event.isFromMsg) {
            if(VideoViewLiveUtil.getInstance().getLiveOverBgLayer() != null){
                Pair pair = new Pair<>(event.liveDuration,event.live_pv);
                VideoViewLiveUtil.getInstance().getLiveOverBgLayer().setIsShowLivePV(event.show_pv);
                VideoViewLiveUtil.getInstance().getLiveOverBgLayer().setPair(pair);
                VideoViewLiveUtil.getInstance().getLiveOverBgLayer().animateShow(false);
                LiveMessageManager.getInstance(liveId).release();
                isNeedShowPiP = false;
            }
            if(mLivePlayer != null){
                mLivePlayer.stop();
            }

        }
    }

    /**
     * Mirrors the play state on the pause layer. A pause does not show the layer while in PiP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseLiveNotificationToPlayEvent(CourseLiveNotificationToPlayEvent event) {
        if(event.isPlay()){
            VideoViewLiveUtil.getInstance().getLivingPauseLayer().dismiss();
        }else{
            if(!VodUtils.getInstance().isEnterPiP()){
                VideoViewLiveUtil.getInstance().getLivingPauseLayer().animateShow(false);
            }
        }
    }


    /**
     * Updates the viewer counts only while liveBaseInfoBean has status 1; for any other status the
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnLineNumEvent event) {
        if(liveBaseInfoBean != null && liveBaseInfoBean.getStatus() == 1){
            VideoViewLiveUtil.getInstance().getLivingLayer().setNumberViewers(event.hide_online_number,event.show_pv,event.onLineNum,event.live_pv);
        }
    }

    /**
     * Stream ready. VIP users with no token run the live check. With a token, the container is
     * cleared unless the not-started layer is showing, and base info is requested again with false
     * as the last argument. With neither a token nor VIP, the not-VIP layer is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveNotifyReady event) {
        String liveToken = LiveUtils.getInstance().getLiveToken();
        if(TextUtils.isEmpty(liveToken) && AccountUtils.getInstance().getIsVip()){
            viewModel.getLiveCheck(liveId);
        }else{
            if(!TextUtils.isEmpty(liveToken)){
                if(!VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().isShowing() && binding.renderViewContainer.getChildCount() > 0){
                    binding.renderViewContainer.removeAllViews();
                }
                viewModel.getLiveBaseInfo(liveId,liveToken,false);
            }else{
                initShowNotVipBg();
            }
        }
    }

    /**
     * After login, asks for the VIP status with an empty argument, unlike the "not_vip" used by
     * the retry paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBackEvent(LoginCallBackEvent event) {
        viewModel.getVipStatues("");
    }

    /**
     * Follows the device angle; it is called only when auto-rotate is on. Any previous listener is
     * disabled first, so only one drives full screen. Angles near 0 leave full screen and lock
     * portrait, near 90 enter full screen in reverse landscape, and near 270 enter it in
     * landscape. For example, 95 enters reverse landscape, while 45, 180 or 300 change nothing.
     */
    public void initOrientationEvent() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                if (orientation > 350 || orientation < 10){
                    // Back to portrait: leave full screen
                    if(VideoViewLiveUtil.getInstance().getFullScreenLayer().isFullScreen()){
                        FullScreenLayer.exitFullScreen(videoView);
                        // The orientation is locked only if the layer really left full screen, and
                        // the enter branches use the same check after entering.
                        if(!VideoViewLiveUtil.getInstance().getFullScreenLayer().isFullScreen()){
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }else if(orientation > 80 && orientation < 100){
                    if(!VideoViewLiveUtil.getInstance().getFullScreenLayer().isFullScreen()){
                        VideoViewLiveUtil.getInstance().getFullScreenLayer().enterFullScreen(false);
                        if(VideoViewLiveUtil.getInstance().getFullScreenLayer().isFullScreen()){
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    }
                }else if(orientation > 260 && orientation < 280){
                    if(VideoViewLiveUtil.getInstance().getFullScreenLayer() != null){
                        if(!VideoViewLiveUtil.getInstance().getFullScreenLayer().isFullScreen()){
                            FullScreenLayer.enterFullScreen(VideoViewLiveUtil.getInstance().getFullScreenLayer().videoView());
                            if(VideoViewLiveUtil.getInstance().getFullScreenLayer().isFullScreen()){
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                }

            }
        };
        // On a device whose sensor cannot report the angle, the listener stays disabled.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Full screen hides the tab area, and leaving full screen shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFullScreenEvent(CourseFullScreenEvent event) {
        if (event.isFull()) {
            binding.llcTabLayout.setVisibility(View.GONE);
        }else {
            binding.llcTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A VIP change while in PiP only posts the live pause events. Otherwise the not-VIP layer is
     * dismissed, the container is cleared unless the not-started layer is showing, and the live
     * check runs again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipInfoUpdateEvent(VipInfoUpdateEvent event) {
        if(VodUtils.getInstance().isEnterPiP()){
            EventBus.getDefault().post(new CourseLivePauseEvent(true));
            EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(true));
        }else{
            VideoViewLiveUtil.getInstance().getLiveNotVipBgLayer().dismiss();
            if(!VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().isShowing() && binding.renderViewContainer.getChildCount() > 0){
                binding.renderViewContainer.removeAllViews();
            }
            viewModel.getLiveCheck(liveId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShowSpeakInteractMsgEvent(ShowSpeakInteractMsgEvent event) {
        showInteractionMsg();
    }

    /**
     * Shows the speaker sheet. The holder becomes visible, and a new fragment replaces whatever
     * sits under TYPE_FLOAT_GOODS_LIST, using bottom slide animations. The shadow then fades in
     * without the close button.
     */
    public void showInteractionMsg() {
        this.binding.flHolder.setVisibility(View.VISIBLE);
        SpeakerInteractFragment fragmentByTag = SpeakerInteractFragment.newInstance(liveId);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out, R.anim.bottom_in, R.anim.bottom_out);
        beginTransaction.replace(R.id.fl_holder, fragmentByTag, TYPE_FLOAT_GOODS_LIST);
        beginTransaction.commit();

        animShowTabLayoutShadowLayer(false);

    }

    /**
     * If the shadow is already visible, the running animation is cancelled, the alpha is restored
     * to 0.6 and the close button is toggled. Otherwise the shadow fades from 0 to 0.6 alpha over 300 ms, and the close
     * button is set when the fade ends.
     */
    public void animShowTabLayoutShadowLayer(final boolean showclose) {
        boolean wasVisible = true;
        if (this.binding.flShadowLayer.getVisibility() != View.VISIBLE) {
            wasVisible = false;
        }
        this.binding.flShadowLayer.setVisibility(View.VISIBLE);
        this.binding.flHolder.setVisibility(View.VISIBLE);
        // Cancelling here also stops a running hide fade before the alpha is set below.
        if (objectAnim != null) {
            objectAnim.cancel();
        }
        if (wasVisible) {
            binding.flShadowLayer.setAlpha(0.6f);
            binding.ivCloseBottom.setVisibility(showclose ? View.VISIBLE : View.GONE);
            return;
        }
        // Only reached when the shadow was hidden. The listener is added after start, but it still
        // gets onAnimationEnd, which comes on a later frame.
        objectAnim = ObjectAnimator.ofFloat(binding.flShadowLayer, "alpha", 0.0f, 0.6f).setDuration(300);
        objectAnim.start();
        objectAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.flShadowLayer.setEnabled(true);
                binding.ivCloseBottom.setVisibility(showclose ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideSpeakInteractMsgEvent event) {
        removeBottomFragments();
    }

    /**
     * Removes the speaker sheet if present and fades the shadow out. commitAllowingStateLoss lets
     * this run after the state is saved, where commit would throw.
     */
    public void removeBottomFragments() {
        FragmentTransaction fragmentTransaction = getFragmentTransaction();
        removeFragment(fragmentTransaction, TYPE_FLOAT_GOODS_LIST);
        fragmentTransaction.commitAllowingStateLoss();
        animHiddenTabLayoutShadowLayer();
    }

    private void removeFragment(FragmentTransaction fragmentTransaction, String tag) {
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag(tag);
        if (findFragmentByTag != null) {
            fragmentTransaction.remove(findFragmentByTag);
        }
    }

    /**
     * Gives each transaction the same bottom slide animations that showInteractionMsg uses.
     */
    private FragmentTransaction getFragmentTransaction() {
        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out, R.anim.bottom_in, R.anim.bottom_out);
        return beginTransaction;
    }

    /**
     * Hides the close button at once and fades the shadow from 0.6 to 0 over 300 ms. The holder
     * and shadow are hidden only if the fade actually reached 0.
     */
    public void animHiddenTabLayoutShadowLayer() {
        binding.ivCloseBottom.setVisibility(View.GONE);
        this.objectAnim = ObjectAnimator.ofFloat(binding.flShadowLayer, "alpha", 0.6f, 0.0f).setDuration(300);
        this.objectAnim.start();
        this.objectAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A cancelled fade still reaches onAnimationEnd. The alpha check keeps the shadow
                // and the holder when a show interrupted the hide.
                if (binding.flShadowLayer.getAlpha() == 0 ) {
                    binding.flShadowLayer.setEnabled(false);
                    binding.flShadowLayer.setVisibility(View.GONE);
                    binding.flHolder.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Back press, which is ignored while the player's layer host is locked. It minimizes into PiP
     * when allowed, if the page is live or the replay is not paused. Otherwise it leaves the page,
     * posting the score event for replays. For an unpaused VIP page with neither the not-started
     * nor the over layer showing, it also requests the mini bar.
     */
    @Override
    public void onBackPressed() {
        if(videoView != null && videoView.layerHost() != null && videoView.layerHost().isLocked()){
            return;
        }
        if (isNeedShowPiP && isSupportPipMode
                && (!VodUtils.getInstance().getVodActivePauseStatues() || VideoViewLiveUtil.getInstance().isLiving())) {
            minimize();
        } else {
            if(VodUtils.getInstance().getVodActivePauseStatues()){
                if (!VideoViewLiveUtil.getInstance().isLiving()){
                    EventBus.getDefault().post(new AppShopScoreEvent("live_back_page"));
                }
                super.onBackPressed();
            }else{
                VodUtils.getInstance().setEnterPiP(false);
                if(AccountUtils.getInstance().getIsVip() && VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer() != null && !VideoViewLiveUtil.getInstance().getLiveNotStartBgLayer().isShowing() && !VideoViewLiveUtil.getInstance().getLiveOverBgLayer().isShowing()){
                    EventBus.getDefault().post(new MiniBarControlShowEvent(true,true));
                }
                if(!VideoViewLiveUtil.getInstance().isLiving()){
                    EventBus.getDefault().post(new AppShopScoreEvent("live_back_page"));
                }
                super.onBackPressed();
            }
        }

    }

    /**
     * Closes the mini bar. On API 26 and above it also hides tips, switches the helper to PiP mode
     * and enters PiP at 16:9. Below API 26, only the mini bar event is posted.
     */
    private void minimize() {
        EventBus.getDefault().post(new MiniBarCloseEvent(false));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VideoViewLiveUtil.getInstance().dismissTipsLayer();
            VideoViewLiveUtil.getInstance().pipMode(true);
            Rational aspectRatio = new Rational(16, 9);
            mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio).build();
            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
        }
    }

    private void setPictureInPictureParamsBuilder(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
        }
    }

    /**
     * Landscape fills the screen with -1 (MATCH_PARENT) for both sides and hides the tabs.
     * Portrait restores the tabs and sets the height to 212 dp through DeviceUtils.dip2px. The
     * cast requires the container's layout params to be LinearLayoutCompat params.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.llcTabLayout.setVisibility(View.GONE);
            binding.renderViewContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, -1));
            binding.renderViewContainer.requestLayout();
        } else {
            binding.llcTabLayout.setVisibility(View.VISIBLE);
            LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.renderViewContainer
                    .getLayoutParams();
            layoutParams.height = DeviceUtils.dip2px(this, 212);
            binding.renderViewContainer.setLayoutParams(layoutParams);
            binding.renderViewContainer.requestLayout();
        }
    }

    /**
     * Entering PiP hides the on-screen controller and the pause layer, marks the mini-bar and PiP
     * state, and registers a fresh receiver for the window's buttons. Leaving PiP re-posts a
     * stored pause. Then, if the window was closed, it returns to the launcher task and stops
     * playback; if the window was expanded during a replay, it resumes the replay. Finally it
     * clears the PiP state and releases the receiver.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            // A live page uses the live gesture layer and a replay uses the other one, so only the
            // visible controller is dismissed.
            if(VideoViewLiveUtil.getInstance().isLiving){
                VideoViewLiveUtil.getInstance().getGestureLiveLayer().dismissController();
            }else{
                VideoViewLiveUtil.getInstance().getGestureLayer().dismissController();
            }
            if(LiveUtils.getInstance().isShowPauseLayer())VideoViewLiveUtil.getInstance().getLivingPauseLayer().dismiss();
            LiveUtils.getInstance().setMiniBarStatues(true);
            VodUtils.getInstance().setEnterPiP(true);
            // Handles the action buttons shown in the picture-in-picture window
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                        return;
                    }
                    // A missing extra reads as 0, which falls to the default case and does
                    // nothing.
                    int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                    switch (controlType) {
                        // Both play and pause post the live or the replay events, chosen by
                        // isLiving(). The PiP action handlers below then rebuild the buttons from
                        // those events.
                        case CONTROL_TYPE_PLAY:
                            if(VideoViewLiveUtil.getInstance().isLiving()){
                                EventBus.getDefault().post(new CourseLivePauseEvent(false));
                                EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(false));
                            }else{
                                EventBus.getDefault().post(new CoursePlayNotificationEvent(false));
                                EventBus.getDefault().post(new CourseLiveVodNotificationToPlayEvent(false));
                            }
                            break;
                        case CONTROL_TYPE_PAUSE:
                            if(VideoViewLiveUtil.getInstance().isLiving()){
                                EventBus.getDefault().post(new CourseLivePauseEvent(true));
                                EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(true));
                            }else{
                                EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
                                EventBus.getDefault().post(new CourseLiveVodNotificationToPlayEvent(true));
                            }
                            break;
                        // Forward 15 s, clamped. At 590000 ms of a 600000 ms video, 605000 is not
                        // below the duration, so the seek goes to 599000 ms.
                        case CONTROL_TYPE_FAST_FORWARD:
                            // Returns without seeking while the view has no player.
                            if (videoView.player() == null)
                                return;
                            if ((videoView.player().getDuration() > (videoView.player().getCurrentPosition() + CONTROL_15_SECONDS))) {
                                videoView.player().seekTo(videoView.player().getCurrentPosition() + CONTROL_15_SECONDS);
                            } else {
                                videoView.player().seekTo(videoView.player().getDuration()-START_PLAY_POSITION_MS);
                            }
                            break;
                        // Back 15 s, clamped. At 40000 ms the seek goes to 25000 ms, and at 10000
                        // ms it goes to 1000 ms.
                        case CONTROL_TYPE_FAST_REWIND:
                            if (videoView.player() == null)
                                return;
                            if (videoView.player().getCurrentPosition() > CONTROL_15_SECONDS) {
                                videoView.player().seekTo(videoView.player().getCurrentPosition() - CONTROL_15_SECONDS);
                            } else {
                                videoView.player().seekTo(START_PLAY_POSITION_MS);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            // The flag is set here so both release paths know the receiver must be unregistered.
            isReceiverRegistered = true;
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        } else {
            // A pause request stored in LiveUtils is posted again, so the full-size page shows the
            // paused state.
            if(LiveUtils.getInstance().isShowPauseLayer()){
                EventBus.getDefault().post(new CourseLivePauseEvent(true));
                EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(true));
            }
            // The PiP window was closed rather than expanded
            if (this.getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                VideoCourseActivity.navToLauncherTask(this, LiveActivity.class.getSimpleName());
                VideoViewLiveUtil.getInstance().stopAction();
            } else if(!VideoViewLiveUtil.getInstance().isLiving()){
                VodUtils.getInstance().setVodActivePauseStatues(false);
                videoView.startPlayback();
                EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
                if(!isSupportPipMode)EventBus.getDefault().post(new MiniBarControlShowEvent(true,false));
            }
            // Cleared after both branches, so the later back, home and VIP handlers see a
            // not-in-PiP state.
            VodUtils.getInstance().setEnterPiP(false);
            VideoViewLiveUtil.getInstance().pipMode(false);
            if (mReceiver != null && isReceiverRegistered) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
                isReceiverRegistered = false;
            }
        }
    }

    /**
     * Created on each PiP entry in onPictureInPictureModeChanged and set to null when released.
     */
    private BroadcastReceiver mReceiver ;

    /**
     * Sets the replay PiP buttons in order: rewind, the given play/pause button, then forward.
     * Each PendingIntent uses its own request code, because the system matches PendingIntents by
     * action and request code, not by extras. Below API 26 the intents are built, but no button is
     * added or installed.
     */
    private void updatePictureInPictureActions(
            int iconId, String title, int controlType, int requestCode) {
        // On API 26 and above each PendingIntent is immutable; older versions use
        // FLAG_UPDATE_CURRENT.
        final ArrayList<RemoteAction> actions = new ArrayList<RemoteAction>();
        // FAST REWIND action.
        PendingIntent intentFastRewind = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getBroadcast(this, CONTROL_TYPE_FAST_REWIND,
                new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_FAST_REWIND),
                PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(this, CONTROL_TYPE_FAST_REWIND,
                        new Intent(ACTION_MEDIA_CONTROL)
                                .putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_FAST_REWIND),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            actions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.course_fast_rewind),
                    "", "", intentFastRewind));
        }
        //PLAY/PAUSE
        PendingIntent intentPausePlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getBroadcast(this, requestCode,
                new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(this, requestCode,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            actions.add(new RemoteAction(Icon.createWithResource(this, iconId),
                    title, title, intentPausePlay));
        }

        // FAST_FORWARD action.
        PendingIntent intentFastForward = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getBroadcast(this, CONTROL_TYPE_FAST_FORWARD,
                new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_FAST_FORWARD),
                PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(this, CONTROL_TYPE_FAST_FORWARD,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_FAST_FORWARD),
                        PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            actions.add(new RemoteAction(Icon.createWithResource(this, R.drawable.course_fast_forward),
                    "", "", intentFastForward));
            // Installs the list on the window params, so an open PiP window refreshes its buttons.
            mPictureInPictureParamsBuilder.setActions(actions);
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }
    }

    /**
     * Live variant with only the play/pause button, using the same request-code scheme.
     */
    private void updateLivePictureInPictureActions(
            int iconId, String title, int controlType, int requestCode) {
        final ArrayList<RemoteAction> actions = new ArrayList<RemoteAction>();
        //PLAY/PAUSE
        PendingIntent intentPausePlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getBroadcast(this, requestCode,
                new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(this, requestCode,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            actions.add(new RemoteAction(Icon.createWithResource(this, iconId),
                    title, title, intentPausePlay));
            mPictureInPictureParamsBuilder.setActions(actions);
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }
    }

    /**
     * Live button update, applied only while in PiP. A true flag gives the pause icon bound to
     * CONTROL_TYPE_PLAY, and a false flag gives the play icon bound to CONTROL_TYPE_PAUSE. The
     * receiver posts false for the first button and true for the second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseLivePauseEvent(CourseLivePauseEvent event) {
        if(!VodUtils.getInstance().isEnterPiP()) return;
        if(event.isLiving()){
            updateLivePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", CONTROL_TYPE_PLAY, REQUEST_PLAY);
        }else{
            updateLivePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_play, "Pause", CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
        }
    }

    /**
     * Replay counterpart, also applied only in PiP, which installs the three-button set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseLiveVodNotificationToPlayEvent(CourseLiveVodNotificationToPlayEvent event) {
        if(!VodUtils.getInstance().isEnterPiP()) return;
        if(event.isPlay()){
            updatePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", CONTROL_TYPE_PLAY, REQUEST_PLAY);
        }else{
            updatePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_play, "Pause", CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
        }
    }

    /**
     * Not gated on the PiP flag, so the replay play state refreshes the PiP params at any time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNotificationEvent(CoursePlayNotificationEvent event) {
        if(event.isPlay()){
            updatePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", CONTROL_TYPE_PLAY, REQUEST_PLAY);
        }else{
            updatePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_play, "Pause", CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
        }
    }

    /**
     * Users whose getVipKind() is 0 claim a trial behind the loading dialog, and the trial
     * observer handles the result. Others are routed to the checkout page. The click is reported
     * in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoOnMiNiProgramEvent(LiveMiNiProgramEvent event) {
        if (AccountUtils.getInstance().getVipKind() == 0){
            pDialog.setLoadingDesc(BaseApplication.getApp().getResources().getString(R.string.rights_being_claimed));
            pDialog.show();
            viewModel.getTrialVip();
        }else{
            RouterMapping.open(this, "bschool://checkout/payment");
        }
        UIUtils.vipBtnExpoOrClick(AccountUtils.getInstance().getVipKind(),"s_bc_get_vip_btn_click","live_detail","\u83b7\u53d6\u4f1a\u5458\u6743\u76ca\u6309\u94ae\u70b9\u51fb_\u64ad\u653e\u5668","6735",LiveUtils.getInstance().getLivingId(),"\u64ad\u653e\u5668");
    }

    /**
     * A live page skips both reports. A replay reports mid progress on every move to the
     * foreground or the background.
     */
    @Override
    public void onBecameForeground() {
        if(VideoViewLiveUtil.getInstance().isLiving()) return;
        VideoViewLiveUtil.getInstance().getProgressReportingLiveBuriedPointLayer().reportMid();
    }

    @Override
    public void onBecameBackground() {
        if(VideoViewLiveUtil.getInstance().isLiving()) return;
        VideoViewLiveUtil.getInstance().getProgressReportingLiveBuriedPointLayer().reportMid();
    }

    /**
     * Forwards chat messages to rightFragment's handler through a weak reference, so the listener
     * does not keep the activity reachable. Messages are dropped once the activity is collected.
     */
    public static class MessageListenerImpl implements MessageListener {
        private final WeakReference<LiveActivity> reference;

        public MessageListenerImpl(LiveActivity activity) {
            reference = new WeakReference<>(activity);
        }

        private void checkAndSendMsg(Message message) {
            LiveActivity liveActivity = reference.get();
            if (liveActivity == null) {
                return;
            }
            // Requires both the fragment and its view, so messages that arrive before the chat
            // page has a view are dropped.
            if (null != liveActivity.rightFragment && null != liveActivity.rightFragment.getView()) {
                liveActivity.rightFragment.getHandler().sendMessage(message);
            }
        }

        @Override
        public void deleteMsg(Message message) {
            checkAndSendMsg(message);
        }

        @Override
        public void textMsg(Message message) {
            checkAndSendMsg(message);
        }

        @Override
        public void speakerMsg(Message message) {
            checkAndSendMsg(message);
        }

        @Override
        public void mineMsg(Message message) {
            checkAndSendMsg(message);
        }

        @Override
        public void onMarqueeCaption(RollingCaptionEntity entity) {

        }
    }
}
