/*
 * Runs a course screen that pairs a bridged web page, loaded through JSSDK2 with several adapters,
 * with a shared video view taken from the VideoViewUtil singleton. EventBus subscribers connect
 * the two sides. CoursePlayEvent picks a lesson, builds a DRM media source, starts playback
 * through VideoViewUtil and tells the page which lesson is playing by JavaScript calls. Login, VIP
 * and subscription state decide whether the video container or a gating panel is shown. Back press
 * or leaving the app can shrink the video into picture-in-picture, whose buttons broadcast
 * ACTION_MEDIA_CONTROL intents to a receiver that exists only while PiP is on. Shared playback
 * state lives in the VodUtils and VideoViewUtil singletons, not in this activity.
 */
package com.luojilab.bschool.ui.videocourse;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TimeProgressBarLayer;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.dedao.ttplayer.DedaoDecryptLibrary;
import com.dedao.ttplayer.NativeCallListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.VideoCourseModel;
import com.luojilab.bschool.data.event.AppShopScoreEvent;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.MiniBarControlShowEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.data.event.VipInfoUpdateEvent;
import com.luojilab.bschool.databinding.ActivityVideoDemoBinding;
import com.luojilab.bschool.ui.minibar.VideoViewLiveUtil;
import com.luojilab.bschool.ui.minibar.VideoViewUtil;
import com.luojilab.bschool.utils.PipHelper;
import com.luojilab.bschool.utils.router.JsAgentAdapter;
import com.luojilab.bschool.utils.router.JsExchangeAdapter;
import com.luojilab.bschool.utils.router.JsJumpAdapter;
import com.luojilab.bschool.utils.router.JsLogAdapter;
import com.luojilab.bschool.utils.router.JsNetworkAdapter;
import com.luojilab.bschool.utils.router.JsUIAdapter;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.bschool.webview.result.NewResult;
import com.luojilab.bschool.widgt.dialog.PDialog;
import com.luojilab.common.event.MiniBarControlPlayStatuesEvent;
import com.luojilab.common.event.course.CourseCallWebEvent;
import com.luojilab.common.event.course.CourseCatalogEvent;
import com.luojilab.common.event.course.CourseFullScreenEvent;
import com.luojilab.common.event.course.CourseLiveReloadEvent;
import com.luojilab.common.event.course.CoursePlayEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.event.course.CourseShareEvent;
import com.luojilab.common.event.course.CourseSwitchMonitorEvent;
import com.luojilab.common.event.course.EnterPipEvent;
import com.luojilab.common.event.course.MiniBarCloseEvent;
import com.luojilab.common.event.course.VipStatusEvent;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.NetStatuesUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.baseconfig.LogConstant;
import com.luojilab.ddlibrary.event.LiveFinishEvent;
import com.luojilab.ddlibrary.utils.DDNetworkUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddlibrary.utils.ThreadUtils;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.router.ServiceNavigator;
import com.luojilab.video.entity.ProgressReportDataEntity;
import com.luojilab.video.manager.VideoPlayerConfig;
import com.luojilab.web.Config;
import com.luojilab.web.JSSDK2;
import com.luojilab.web.internal.bridge.IBridgeCallBack;
import com.luojilab.web.internal.wrapper.WrapperJsPromptResult;
import com.luojilab.web.internal.wrapper.WrapperWebChromeClient;
import com.luojilab.web.internal.wrapper.WrapperWebViewClient;
import com.ss.ttvideoengine.TTVideoEngine;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Also registers itself with ForegroundCallbacks, so foreground and background changes trigger a
 * mid-playback progress report until onDestroy removes the listener.
 */
public class VideoCourseActivity extends BaseActivity<VideoCourseModel, ActivityVideoDemoBinding> implements ForegroundCallbacks.Listener {
    /**
     * Returned by configDefaultRigsterFlags; its value is 1.
     */
    public static final int PLAYING_TYPE_NOW = 1;
    /**
     * Height in dp applied when PiP ends; onResume instead sets 9/16 of the screen width, so the
     * two container heights can differ.
     */
    public static final int VIDEO_VIEW_HEIGHT = 212;
    /**
     * Shared by every PendingIntent built in initPiPActions and by the IntentFilter of mReceiver;
     * onReceive drops intents carrying any other action.
     */
    private static final String ACTION_MEDIA_CONTROL = "course_media_control";
    /**
     * The view is owned by VideoViewUtil and shared with other screens; resetVideoView detaches it
     * from whatever parent holds it before it is added here.
     */
    private VideoView videoView;
    /**
     * Non-null only between entering and leaving PiP; it is unregistered on PiP exit and again, if
     * still set, in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Set only in the logged-in branch of initWorkspaceAction, so it stays false for logged-out
     * users; false blocks minimize and makes play() pass true as the last argument of startAction.
     */
    private boolean isSupportPipMode;
    /**
     * Loading dialog shown while a trial VIP claim runs; both outcomes of the claim dismiss it.
     */
    private PDialog pDialog;
    /**
     * Stays null when the user is not logged in; initReportProgress and onDestroy check it before
     * use.
     */
    private PlaybackController controller;
    /**
     * Kept so onDestroy can remove exactly this listener from the shared controller.
     */
    private Dispatcher.EventListener playbackListener;

    /**
     * Replaced with a new entity on every reportPause call.
     */
    private ProgressReportDataEntity mProgressReportData;//上报时的数据载体

    /**
     * Holds the activity only weakly, so handing it to JsAgentAdapter does not keep a finished
     * activity reachable.
     */
    private final JsVideoAgentAdapterListener listener = new JsVideoAgentAdapterListener(VideoCourseActivity.this);
    /**
     * Set from each CoursePlayEvent (index value 1 means true); together with the account VIP flag
     * it decides whether playback is allowed.
     */
    private boolean isSubscribe = false;
    /**
     * Read only for the analytics calls made by the VIP buttons.
     */
    private String classId;
    /**
     * Used once by the first CoursePlayEvent to pick a lesson, then cleared.
     */
    private String lessonId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_demo;
    }

    /**
     * Resolves the course link, turns it into a web package URL and loads it through the bridge;
     * with no link the page is never loaded and the method returns early.
     */
    @Override
    protected void processLogic() {
        ImmersionBar.with(this).statusBarDarkFont(false).init();

        String ddurl = "";

        // An intent extra wins over the link VodUtils remembered from an earlier play() call; a
        // null extra value is caught by the isEmpty check below.
        if (getIntent().hasExtra("ddurl")) {
            ddurl = getIntent().getStringExtra("ddurl");
        } else {
            ddurl = VodUtils.getInstance().getCourseDDUrl();
        }
        if (TextUtils.isEmpty(ddurl)) {
            return;
        }
        if (getIntent().hasExtra("lesson_id")) {
            lessonId = getIntent().getStringExtra("lesson_id");
        }
        if (getIntent().hasExtra("class_id")) {
            classId = getIntent().getStringExtra("class_id");
        }
        Uri uri = Uri.parse(ddurl);
        String host = uri.getHost();
        String path = uri.getPath();

        String routerString = "bschool://" + host + path;
        String url = PackageManagerWrapper.getH5PackageManageUriIsRouter(this, routerString);

        DDPackageManager.getInstance().ApplyRouterQueryAppid(routerString);
        // The full link, minus its scheme, goes after "#". With the example above the page loads
        // url + "#course/detail?class_id=5".
        String loadUrl = url + "#" + ddurl.replace("bschool://", "");
        JSSDK2.Builder builder = new JSSDK2.Builder(VideoCourseActivity.this, binding.twvWebView);
        Config config = new Config("2.1.0");
        config.setUserAgent("bs_igetapp/Android/2.1.0/");
        builder.setConfig(config);
        builder.setWebViewClient(new WrapperWebViewClient());
        builder.setWebChromeClient(new WrapperWebChromeClient(binding.twvWebView));

        JSSDK2 jssdk = builder.build();
        // NetworkListener receives the same jssdk instance so it can look up pending prompt
        // results and callbacks by id when requests finish.
        jssdk.observeByAdapter(new JsAgentAdapter(this, listener));
        jssdk.observeByAdapter(new JsLogAdapter(this));
        jssdk.observeByAdapter(new JsUIAdapter(this, webviewReloadlistener));
        jssdk.observeByAdapter(new JsExchangeAdapter(this));
        jssdk.observeByAdapter(new JsJumpAdapter(this));
        jssdk.observeByAdapter(new JsNetworkAdapter(new NetworkListener(this, jssdk)));
        jssdk.loadUrl(loadUrl);

        // Stops the live playback service if it is running, so live playback ends when this screen
        // opens.
        if (VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()) {
            VideoViewLiveUtil.getInstance().stopAction();
        }
    }

    /**
     * The loading callbacks do nothing; reload requests from the page reload the WebView, and
     * notShowMiniBar always answers true.
     */
    private final JsUIAdapter.ReloadListener webviewReloadlistener = new JsUIAdapter.ReloadListener() {

        @Override
        public void showLoading(String title, String message) {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void webviewReload() {
            binding.twvWebView.reload();
        }

        @Override
        public boolean notShowMiniBar() {
            return true;
        }
    };

    /**
     * Serializes the whole event with Gson and passes it to the page function
     * "webview.course.post".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFeedPostEvent rsp) {
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.post", new Gson().toJsonTree(rsp)));
    }

    /**
     * Sets the starting visibility (only the no-internet icon shown), wires the view-model
     * observers, then splits on login: logged-out users get the login panel, logged-in users get
     * the playback listener and PiP setup.
     */
    @Override
    public void initWorkspaceAction() {
        ForegroundCallbacks.init(BaseApplication.getApp()).addListener( this);
        pDialog = new PDialog(this, true);
        binding.llcCourseNotLogin.setVisibility(View.GONE);
        binding.llcCourseNotVip.setVisibility(View.GONE);
        binding.aciCourseNoInternet.setVisibility(View.VISIBLE);
        binding.aciCourseShare.setVisibility(View.GONE);

        binding.aciCourseReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An empty state string re-runs the VIP or subscription check and reloads the page; any
        // other value only dismisses the loading dialog.
        viewModel.getActiveState().observe(this, activeState -> {
            if (TextUtils.isEmpty(activeState)) {
                if (AccountUtils.getInstance().getIsVip() || isSubscribe) {
                    initVip();
                } else {
                    initNotVip();
                }
                binding.twvWebView.reload();
            } else {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }
        });
        // On success the flow waits 3000 ms on the scheduled executor, shows the toast and
        // dismisses the dialog on that thread, and only then posts the account flags, panel change
        // and VipInfoUpdateEvent to the UI thread. On failure the dialog closes at once.
        viewModel.getTrialVipLiveData().observe(this, success -> {
            if (success) {
                ThreadUtils.getInstance().scheduledExecutor().schedule(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastWithApplicationContext("领取成功");
                        pDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountUtils.getInstance().setIsVip(true);
                                AccountUtils.getInstance().setVipKind(2);
                                binding.rlCourseVipLogin.setVisibility(View.GONE);
                                initVip();
                                // Other screens that subscribe to VipInfoUpdateEvent learn about
                                // the new VIP state from this post.
                                EventBus.getDefault().post(new VipInfoUpdateEvent());
                            }
                        });
                    }
                }, 3000, TimeUnit.MILLISECONDS);
            } else {
                pDialog.dismiss();
                ToastUtils.showToastWithApplicationContext("领取失败");
            }
        });

        // Fetched even for logged-out users, since later events and key handling use it.
        videoView = VideoViewUtil.getInstance().getVideoView();
        if (!AccountUtils.getInstance().isUserLogined()) {
            initNotLogin();
        } else {
            controller = VideoViewUtil.getInstance().getPlaybackController();
            // If the shared controller is null, the exception is caught here; playbackListener is
            // then set but never registered, and onDestroy skips removal because controller is
            // null.
            try {
                playbackListener = new Dispatcher.EventListener() {
                    @Override
                    public void onEvent(Event event) {
                        // On playback event code 2002 the gating panel is hidden, but only for a
                        // subscribed or VIP user.
                        if (event.code() == 2002) {
                            if (isSubscribe || AccountUtils.getInstance().getIsVip()) {
                                binding.rlCourseVipLogin.setVisibility(View.GONE);
                            }
                        }
                    }
                };
                controller.addPlaybackListener(playbackListener);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // The PiP builder is created only here, so updatePictureInPictureActions relies on
            // this logged-in path having run.
            setPictureInPictureParamsBuilder();
            isSupportPipMode = PipHelper.isPipAvailable(VideoCourseActivity.this);
        }
    }

    /**
     * Only shows the video container; callers that also need the gating panel gone hide
     * rlCourseVipLogin themselves.
     */
    private void initVip() {
        binding.videoViewContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the non-VIP panel, sets its texts for the current VIP kind, logs an exposure event and
     * sets the click listeners again, each call replacing the listeners of the previous one.
     */
    private void initNotVip() {
        binding.videoViewContainer.setVisibility(View.GONE);
        binding.rlCourseVipLogin.setVisibility(View.VISIBLE);
        binding.llcCourseNotLogin.setVisibility(View.GONE);
        binding.aciCourseNoInternet.setVisibility(View.GONE);
        binding.llcCourseNotVip.setVisibility(View.VISIBLE);
        UIUtils.setNotVipTextState(VideoCourseActivity.this, AccountUtils.getInstance().getVipKind(), binding.actvCourseLaimMember, binding.actvCourseJoinMember, binding.actvCourseGoCollect);
        UIUtils.vipBtnExpoOrClick(AccountUtils.getInstance().getVipKind(), "s_bc_get_vip_btn_expo", "class_detail", "获取会员权益按钮曝光_播放器", "666", classId, "播放器");
        // The background loads asynchronously; the panel may show without it until onResourceReady
        // runs.
        Glide.with(this)
                .load(R.drawable.course_not_vip_login_bg)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        binding.rlCourseVipLogin.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        // The posted CourseShareEvent is also received by onCourseShareEvent in this activity,
        // which handles login and calls the page.
        binding.aciCourseShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseShareEvent courseShareEvent = new CourseShareEvent();
                EventBus.getDefault().post(courseShareEvent);
            }
        });
        binding.actvCourseGoCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VIP kind 0 claims a trial through the view model, whose result arrives at the
                // getTrialVipLiveData observer; any other kind opens the checkout route.
                if (AccountUtils.getInstance().getVipKind() == 0) {
                    pDialog.setLoadingDesc(BaseApplication.getApp().getResources().getString(R.string.rights_being_claimed));
                    pDialog.show();
                    viewModel.getTrialVip();
                } else {
                    RouterMapping.open(VideoCourseActivity.this, "bschool://checkout/payment");
                }
                // Logged after either branch, with the VIP kind read at click time.
                UIUtils.vipBtnExpoOrClick(AccountUtils.getInstance().getVipKind(), "s_bc_get_vip_btn_click", "class_detail", "获取会员权益按钮点击_播放器", "666", classId, "播放器");
            }
        });

    }

    /**
     * Shows the login panel; after login, LoginCallBackEvent reaches onLoginCallBackEvent, which
     * asks for VIP status again.
     */
    private void initNotLogin() {
        binding.videoViewContainer.setVisibility(View.GONE);
        binding.rlCourseVipLogin.setVisibility(View.VISIBLE);
        binding.llcCourseNotLogin.setVisibility(View.VISIBLE);
        binding.llcCourseNotVip.setVisibility(View.GONE);
        binding.aciCourseShare.setVisibility(View.GONE);
        binding.aciCourseNoInternet.setVisibility(View.GONE);
        Glide.with(this)
                .load(R.drawable.course_not_vip_login_bg)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        binding.rlCourseVipLogin.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

        binding.actvCourseGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceNavigator.getAccountService().guestLogin(VideoCourseActivity.this);
            }
        });

    }

    /**
     * Static so other code can build audio sources. With a non-empty token it first installs the
     * native call listener, replacing any earlier one; with an empty token no listener is
     * installed but a source is still returned.
     */
    public static MediaSource createDrmAudioSource(
            String uri,
            String token,
            int token_version) {
        if (!TextUtils.isEmpty(token)) {
            DedaoDecryptLibrary.setNativeCallListener(new NativeCallListener() {
                @Override
                public String getD() {
                    // The listener returns LogConstant.d and the current VodUtils time string each
                    // time the native side asks.
                    return LogConstant.d;
                }

                @Override
                public String getST() {
                    return VodUtils.getInstance().getTime();
                }
            });
        }
        // The file hash is computed on the prefixed uri, so hash and url always match. Example:
        // "x.mp3" becomes "ddd:x.mp3" and its MD5 is taken from that string.
        uri = "ddd:" + uri;
        return MediaSource.createDrmWithTokenVersionSource(
                null,
                uri,
                TTVideoEngine.computeMD5(uri),
                token,
                token_version);
    }

    /**
     * Builds one track per available bitrate url, each with the "ddd:" prefix, the MD5 of the
     * prefixed url, and the shared token and token version.
     */
    public static MediaSource createDrmVideoMediaSource(CourseDetailsBean.ArticleListDTO.VideoDTO videoDTO) {
        if (!TextUtils.isEmpty(videoDTO.getToken())) {
            DedaoDecryptLibrary.setNativeCallListener(new NativeCallListener() {
                @Override
                public String getD() {
                    return LogConstant.d;
                }

                @Override
                public String getST() {
                    return VodUtils.getInstance().getTime();
                }
            });
        }

        // The standard track is always built; with neither a 720 nor a 1080 url it is the only one.
        MediaSource source = new MediaSource(UUID.randomUUID().toString(), 0);
        // Reassigned by each bitrate branch that runs; the last assignment is what the source
        // keeps.
        List<Track> tracks;
        Track standard;

        // The 480 url is used without an emptiness check, unlike the 720 and 1080 urls.
        String bitrate_480 = videoDTO.getBitrate_480();
        bitrate_480 = "ddd:" + bitrate_480;
        standard = new Track();
        standard.setTrackType(1);
        standard.setUrl(bitrate_480);
        standard.setToken(videoDTO.getToken());
        standard.setTokenVersion(videoDTO.getToken_version());
        standard.setFileHash(TTVideoEngine.computeMD5(bitrate_480));
        // Quality labels sit one step below the url names: the 480 url gets 360, the 720 url gets
        // 480 and the 1080 url gets 720.
        standard.setQuality(new Quality(360, "标清"));

        Track high = null;
        Track ultra = null;
        // Set first so that a source with only the 480 url still has one track.
        source.setTracks(Arrays.asList(standard));
        // A 720 url replaces the list. The 1080 branch replaces the whole list rather than
        // appending to it.
        if (!TextUtils.isEmpty(videoDTO.getBitrate_720())) {
            String bitrate_720 = videoDTO.getBitrate_720();
            bitrate_720 = "ddd:" + bitrate_720;
            high = new Track();
            high.setTrackType(1);
            high.setUrl(bitrate_720);
            high.setToken(videoDTO.getToken());
            high.setTokenVersion(videoDTO.getToken_version());
            high.setFileHash(TTVideoEngine.computeMD5(bitrate_720));
            high.setQuality(new Quality(480, "高清"));

            // Order is standard then high; the player's quality list follows this order.
            tracks = Arrays.asList(standard, high);
            source.setTracks(tracks);

        }

        if (!TextUtils.isEmpty(videoDTO.getBitrate_1080())) {
            String bitrate_1080 = videoDTO.getBitrate_1080();
            bitrate_1080 = "ddd:" + bitrate_1080;
            ultra = new Track();
            ultra.setTrackType(1);
            ultra.setUrl(bitrate_1080);
            ultra.setToken(videoDTO.getToken());
            ultra.setTokenVersion(videoDTO.getToken_version());
            ultra.setFileHash(TTVideoEngine.computeMD5(bitrate_1080));
            ultra.setQuality(new Quality(720, "超清"));

            // Example: with 480 and 1080 urls but no 720 url, high stays null and the tracks are
            // [standard, ultra].
            tracks = high != null ? Arrays.asList(standard, high, ultra) : Arrays.asList(standard, ultra);
            source.setTracks(tracks);
        }
        return source;
    }


    /**
     * 上报暂停时的播放进度
     **/
    private void reportPause() {
        // Every exception is caught and printed, including a missing report listener, so a failed
        // report never stops onDestroy.
        try {
            // The item types set here are overwritten in invokeResourceData, which runs after
            // initReportProgress.
            mProgressReportData = new ProgressReportDataEntity();
            //*基础类型
            mProgressReportData.baseItemType = "video";
            //*主类型 lecture_article:文章
            mProgressReportData.mainItemType = "lecture_article";
            initReportProgress();
            mProgressReportData.action = "pause";
            invokeResourceData();
            // 调用上报接口
            VideoPlayerConfig.getInstance().getFloatWindowReportListener().onProgressReport(mProgressReportData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 填充具体资源数据
     */
    private void invokeResourceData() {
        // Uses only the id half of the pair; the type half is read but ignored.
        Pair<String, String> stringPair = VodUtils.getInstance().getCourTypeAndId();
        mProgressReportData.mainItemId = stringPair.getSecond();//主资源id
        // Clears the "lecture_article" value set in reportPause.
        mProgressReportData.mainItemType = "";//主资源类型

        mProgressReportData.baseItemId = VodUtils.getInstance().getDDMediaId();//基础资源id
        // Replaces the "video" default with the type play() last stored, "audio" or "video".
        mProgressReportData.baseItemType = VodUtils.getInstance().getClassType();//基础资源类型

        mProgressReportData.productId = VodUtils.getInstance().getClassId();
        // The same 666 product type appears in the VIP button analytics calls.
        mProgressReportData.productType = 666;
    }


    /**
     * 获取播放进度、时长
     **/
    private void initReportProgress() {
        // Leaves progress and duration at the entity defaults when the controller or player is
        // null.
        if (controller != null) {
            if (controller.player() != null) {
                if (controller.player().getDuration() > 0) {
                    // 求百分比
                    double percent = controller.player().getCurrentPosition() * 1.0 / controller.player().getDuration() * 100;

                    //保留2位
                    BigDecimal bigDecimal = BigDecimal.valueOf(percent).setScale(2, RoundingMode.HALF_UP);

                    mProgressReportData.progress = bigDecimal.toString();
                    // The duration in ms is cast to int.
                    mProgressReportData.duration = (int) controller.player().getDuration();
                } else {
                    mProgressReportData.progress = "0";
                    mProgressReportData.duration = 0;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so the container height follows the current screen width.
        initRenderViewHeight();
    }

    private void initRenderViewHeight() {
        // Integer maths: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        int height = DeviceUtils.getScreenWidthPx(this) * 9 / 16;
        ViewGroup.LayoutParams layoutParams = binding.videoViewContainer.getLayoutParams();
        layoutParams.height = height;
        binding.videoViewContainer.setLayoutParams(layoutParams);
    }

    /**
     * The pause report runs after super.onDestroy. Removing the views detaches the shared video
     * view, so another screen can add it later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportPause();
        binding.videoViewContainer.removeAllViews();
        if (controller != null && playbackListener != null) {
            controller.removePlaybackListener(playbackListener);
            playbackListener = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Without this removal ForegroundCallbacks would keep calling this destroyed activity.
        ForegroundCallbacks.init(BaseApplication.getApp()).removeListener(this);

    }

    /**
     * Runs the back-press logic with isOnBackPress false, so a layer that consumes back does not
     * stop the PiP or exit decision.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterPipEvent(EnterPipEvent event) {
        proceedBackPress(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVipStatus(VipStatusEvent event) {
        // The event may be null, in which case only the account VIP flag decides.
        if ((event != null && event.isSubscribe()) || AccountUtils.getInstance().getIsVip()) {
            initVip();
        } else {
            initNotVip();
        }
    }

    /**
     * Layers get the first chance at back. A paused state exits normally. Otherwise, when video
     * (not audio) is playing, PiP is available and the user is entitled, the activity shrinks into
     * PiP instead of finishing; every other case finishes after clearing the PiP flag.
     */
    private void proceedBackPress(boolean isOnBackPress) {
        if (videoView != null && videoView.layerHost() != null && videoView.layerHost().onBackPressed()) {
            // For a real back press a consumed event ends here; for the PiP request it falls
            // through.
            if (isOnBackPress) {
                return;
            }
        }
        if (VodUtils.getInstance().getVodActivePauseStatues()) {
            EventBus.getDefault().post(new MiniBarCloseEvent(false));
            // Both exit paths post this score event with the page key "course_detail_page".
            EventBus.getDefault().post(new AppShopScoreEvent("course_detail_page"));
            super.onBackPressed();
        } else {
            if (!VideoViewUtil.getInstance().isAudio()
                    && isSupportPipMode && (AccountUtils.getInstance().getIsVip() || isSubscribe)
                    && !VodUtils.getInstance().getVodActivePauseStatues()
            ) {
                minimize();
            } else {
                VodUtils.getInstance().setEnterPiP(false);
                EventBus.getDefault().post(new AppShopScoreEvent("course_detail_page"));
                super.onBackPressed();
            }

        }
    }


    @Override
    public void onBackPressed() {
        proceedBackPress(true);
    }

    /**
     * Home or task switching goes straight to PiP under the same condition as back press, skipping
     * the layer and pause-exit steps.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!VideoViewUtil.getInstance().isAudio()
                && isSupportPipMode && (AccountUtils.getInstance().getIsVip() || isSubscribe)
                && !VodUtils.getInstance().getVodActivePauseStatues()
        ) {
            minimize();
        }
    }

    /**
     * A view can have only one parent, so removing it first keeps the later addView from throwing
     * IllegalStateException; it also unlocks the progress bar layer.
     */
    private void resetVideoView() {
        ViewParent parent = videoView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(videoView);
        }
        videoView.setPlayScene(4);
        if (videoView.layerHost() != null) {
            TimeProgressBarLayer layer = videoView.layerHost().findLayer(TimeProgressBarLayer.class);
            if (layer != null) {
                layer.unlock();
            }
        }
    }

    /**
     * Attaches the shared view if the container is empty, updates the gate, picks the lesson
     * index, then reuses the running playback or starts a new one. Exceptions after the lookup
     * loop are caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDetailsEvent(CoursePlayEvent event) {

        // The course cache is filled by other code before this event arrives; this method only
        // reads it.
        CourseDetailsBean courseDetailsBean = VodUtils.getInstance().getCourseCache();
        if (binding.videoViewContainer.getChildCount() == 0) {
            resetVideoView();
            binding.videoViewContainer.addView(videoView);
        } else {
            // A second event while the view is already attached pauses the current playback before
            // the switch.
            videoView.pausePlayback();
        }
        if (event.getIsSubscribe() == 1) {
            isSubscribe = true;
        } else {
            isSubscribe = false;
        }
        if (isSubscribe || AccountUtils.getInstance().getIsVip()) {
            initVip();
        } else {
            initNotVip();

        }
        Log.e("------->>>>", "---111-isSubscribe:" + isSubscribe);
        // Example: lessonId "B" with articles [A, B, C] gives position 1 and the event index is
        // ignored; if no id matches, the event index is used.
        int position = 0;
        // The intent's lesson_id picks the lesson of the first event only. A match at index 0
        // cannot be told apart from no match, so both fall back to the index carried by the event.
        if (!TextUtils.isEmpty(lessonId)) {
            for (int i = 0; i < courseDetailsBean.getArticle_list().size(); i++){
                String idStr = courseDetailsBean.getArticle_list().get(i).getId();
                if (lessonId.equals(idStr)) {
                    position = i;
                    break;
                }
            }
            lessonId = null;
        }
        if (position == 0) {
            position = event.getIndex();//当前点击的列表中位置
        }
        try {
            VodUtils.getInstance().setCourseIndex(position);

            // With the music service running, the class id of the first article is compared
            // against the stored one as a string.
            if (VideoViewUtil.getInstance().musicServiceIsStart()) {
                if (courseDetailsBean.getArticle_list().size() >= position && String.valueOf(VodUtils.getInstance().getClassId()).equals(courseDetailsBean.getArticle_list().get(0).getClass_id())) {
                    // Same class and same lesson id: playback resumes on the existing source,
                    // without a new MediaSource.
                    if (courseDetailsBean.getArticle_list().size() >= position && VodUtils.getInstance().getCourseId().equals(courseDetailsBean.getArticle_list().get(position).getId())) {
                        if (isSubscribe || AccountUtils.getInstance().getIsVip()) {
                            binding.rlCourseVipLogin.setVisibility(View.GONE);
                        }
                        Log.e("------->>>>", "---333-isSubscribe:" + isSubscribe);
                        CourseDetailsBean.ArticleListDTO articleListDTO = courseDetailsBean.getArticle_list().get(position);
                        // Type 1 marks an audio lesson.
                        VideoViewUtil.getInstance().setAudio(articleListDTO.getType() == 1);
                        VodUtils.getInstance().setVodActivePauseStatues(false);
                        videoView.startPlayback();
                        if (isSubscribe || AccountUtils.getInstance().getIsVip()) {
                            EventBus.getDefault().post(new MiniBarControlPlayStatuesEvent(true));
                            EventBus.getDefault().post(new MiniBarCloseEvent(true));
                        } else {
                            EventBus.getDefault().post(new MiniBarCloseEvent(false));
                        }

                        callWebPlaying(articleListDTO.getId());

                    } else {
                        if (isSubscribe || AccountUtils.getInstance().getIsVip()) {
                            binding.rlCourseVipLogin.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new MiniBarCloseEvent(false));
                        }
                        Log.e("------->>>>", "---222-isSubscribe:" + isSubscribe);
                        videoView.stopPlayback();
                        play(courseDetailsBean);
                    }

                } else {
                    Log.e("------->>>>", "---444-isSubscribe:" + isSubscribe);

                    if (!isSubscribe && !AccountUtils.getInstance().getIsVip()) {
                        EventBus.getDefault().post(new MiniBarCloseEvent(false));
                    }
                    videoView.stopPlayback();
                    play(courseDetailsBean);
                }
            } else {
                Log.e("------->>>>", "---555-isSubscribe:" + isSubscribe);
                videoView.stopPlayback();
                if (AccountUtils.getInstance().getIsVip() || isSubscribe) {
                    play(courseDetailsBean);
                } else {
                    callWebPlaying(courseDetailsBean.getArticle_list().get(position).getId());
                    EventBus.getDefault().post(new MiniBarCloseEvent(false));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the lesson from the VodUtils course index set by the caller, not from an argument. For
     * entitled users it stores the lesson data, builds the source and starts it; otherwise it
     * stops playback. The page is told the lesson id either way.
     */
    public void play(CourseDetailsBean courseDetailsBean) {
        CourseDetailsBean.ArticleListDTO articleListDTO = courseDetailsBean.getArticle_list().get(VodUtils.getInstance().getCourseIndex());
        // Stored so a later launch without a ddurl extra reopens this class in processLogic.
        VodUtils.getInstance().setCourseDDUrl("bschool://course/detail?class_id=" + articleListDTO.getClass_id());
        if (AccountUtils.getInstance().getIsVip() || isSubscribe) {
            VodUtils.getInstance().setCourseId(articleListDTO.getId());
            VodUtils.getInstance().setRadioMode(false);
            // A non-numeric class id throws NumberFormatException, which the catch in
            // onCourseDetailsEvent absorbs.
            VodUtils.getInstance().setClassId(Long.parseLong(articleListDTO.getClass_id()));
            VodUtils.getInstance().setCourseClassCover(courseDetailsBean.getClassBean().getSquare_img());
            VideoViewUtil.getInstance().setAudio(articleListDTO.getType() == 1);
            MediaSource source;
            // Audio：1 是 音频
            if (VideoViewUtil.getInstance().isAudio()) {
                VodUtils.getInstance().setRadio(true);
                VodUtils.getInstance().setClassType("audio");
                VodUtils.getInstance().setCourseCover(articleListDTO.getAudio().getCover_img());
                VodUtils.getInstance().setDDMediaId(articleListDTO.getAudio().getDd_media_id());
                int duration = articleListDTO.getAudio().getDuration();
                double listen_progress = articleListDTO.getAudio().getListen_progress();
                // Values above 95 restart from 0: 97.5 becomes 0, while exactly 95 is kept.
                if (listen_progress > 95) {
                    listen_progress = 0d;
                }
                VodUtils.getInstance().setProgressAndDuration(new Pair<>(listen_progress, duration));


                // Audio lessons clear the caption url, so an earlier video's caption is not
                // carried over.
                VodUtils.getInstance().setCaptionUrl("");
                source = createDrmAudioSource(articleListDTO.getAudio().getMp3_play_url(), articleListDTO.getAudio().getToken(), articleListDTO.getAudio().getToken_version());
            } else {

                VodUtils.getInstance().setRadio(false);
                VodUtils.getInstance().setClassType("video");

                VodUtils.getInstance().setCourseCover(articleListDTO.getVideo().getCover_img());
                VodUtils.getInstance().setDDMediaId(articleListDTO.getVideo().getDd_media_id());
                int duration = articleListDTO.getVideo().getDuration();
                double listen_progress = articleListDTO.getVideo().getListen_progress();
                if (listen_progress > 95) {
                    listen_progress = 0d;
                }
                VodUtils.getInstance().setProgressAndDuration(new Pair<>(listen_progress, duration));
                VodUtils.getInstance().setCaptionUrl(articleListDTO.getVideo().getCaption());
                VodUtils.getInstance().setSubtitleType(false, articleListDTO.getVideo().getIs_ai());
                source = createDrmVideoMediaSource(articleListDTO.getVideo());
            }
            VodUtils.getInstance().setCourseTitleAndAvatar(articleListDTO.getTitle(), courseDetailsBean.getClassBean().getSquare_img());
            VodUtils.getInstance().setCourseTypeAndId("" + articleListDTO.getProduct_type(), articleListDTO.getId());
            // The last argument is true for audio or when PiP is unavailable.
            VideoViewUtil.getInstance().startAction(source, articleListDTO, VideoViewUtil.getInstance().isAudio() || !isSupportPipMode);
            EventBus.getDefault().post(new MiniBarControlPlayStatuesEvent(true));
            networkPrompt();
        } else {
            VideoViewUtil.getInstance().stopAction();
        }
        callWebPlaying(articleListDTO.getId());
    }

    /**
     * Shows the non-Wi-Fi toast at most once, because it clears the VodUtils flag right after.
     */
    public static void networkPrompt() {
        if (VodUtils.getInstance().getNetworkPrompt() && !DDNetworkUtils.getNetworkType(BaseApplication.getApp()).equals("wifi")) {
            ToastUtils.showToastWithApplicationContext(R.string.network_not_wifi_prompt);
            VodUtils.getInstance().setNetworkPrompt(false);
        }
    }


    /**
     * Sends {"status":"play","course_id":id} to the page function "webview.course.isPlaying".
     */
    private void callWebPlaying(String course_id) {
        JsonObject object = new JsonObject();
        object.addProperty("status", "play");
        object.addProperty("course_id", course_id);
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.isPlaying", object));
    }

    /**
     * Guests are sent to login; logged-in users get the page's share function.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseShareEvent(CourseShareEvent courseShareEvent) {
        //弹分享
        if (!AccountUtils.getInstance().isUserLogined()) {
            ServiceNavigator.getAccountService().guestLogin(this);
        } else {
            binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.share", null));
        }
    }

    /**
     * Full mode hides the page and subtitles and stretches the container; leaving it restores them
     * and sets the container to VIDEO_VIEW_HEIGHT dp.
     */
    private void adjustFullScreen(boolean full) {

        if (full) {
            VodUtils.getInstance().setEnterPiP(true);
            VideoViewUtil.getInstance().dismissSubtitleLayer();
            binding.twvWebView.setVisibility(View.GONE);
            binding.videoViewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            binding.videoViewContainer.requestLayout();
        } else {
            VodUtils.getInstance().setEnterPiP(false);
            VideoViewUtil.getInstance().showSubtitleLayer();
            binding.twvWebView.setVisibility(View.VISIBLE);
            // The full branch installs FrameLayout.LayoutParams, which this cast expects.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.videoViewContainer.getLayoutParams();
            layoutParams.height = DeviceUtils.dip2px(this, VIDEO_VIEW_HEIGHT);
            binding.videoViewContainer.setLayoutParams(layoutParams);
            binding.videoViewContainer.requestLayout();
        }
    }

    /**
     * Hides controls and tips and switches the player into PiP mode on every API level, but only
     * API 26 and up actually enter picture-in-picture.
     */
    private void minimize() {
        if (videoView == null) {
            return;
        }

        EventBus.getDefault().post(new MiniBarCloseEvent(false));

        VideoViewUtil.getInstance().dismissController();
        VideoViewUtil.getInstance().dismissTipsLayer();
        VideoViewUtil.getInstance().pipMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode(updatePictureInPictureParams());
        }
    }

    /**
     * Returns rewind, middle and forward actions in that order, each a broadcast with a
     * control_type extra. The distinct request codes 4, 3 and the caller's keep the PendingIntents
     * from being treated as the same intent with only different extras. Below API 26 the list is
     * empty.
     */
    private List<RemoteAction> initPiPActions(int iconId,String title,int mediaEvent,int requesCode) {
        ArrayList<RemoteAction> actions = new ArrayList();
        PendingIntent sheekBackPending;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Rewind carries control type 4, which the receiver turns into a 15-second step back.
            sheekBackPending = PendingIntent.getBroadcast(this,4, new Intent(ACTION_MEDIA_CONTROL).putExtra("control_type", 4), PendingIntent.FLAG_IMMUTABLE);
        } else {
            sheekBackPending = PendingIntent.getBroadcast(this, 4, new Intent(ACTION_MEDIA_CONTROL).putExtra("control_type", 4), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Icon icon = Icon.createWithResource(this, R.drawable.course_fast_rewind);
            actions.add(new RemoteAction(icon, "", "", sheekBackPending ));
        }
        PendingIntent iconEvent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The middle button carries the caller's control type, 1 or 2, which the receiver
            // posts as a play-notification event.
            iconEvent = PendingIntent.getBroadcast(this,
             requesCode, new Intent(ACTION_MEDIA_CONTROL).putExtra("control_type", mediaEvent), PendingIntent.FLAG_IMMUTABLE);
        } else {
            iconEvent =  PendingIntent.getBroadcast(this, requesCode,
                    new Intent(ACTION_MEDIA_CONTROL).putExtra("control_type", mediaEvent), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Icon icon = Icon.createWithResource(this,iconId);
            actions.add(new RemoteAction(icon, title, title,  iconEvent));
        }
            PendingIntent sheekForWordPending ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Forward carries control type 3, a 15-second step ahead.
            sheekForWordPending = PendingIntent.getBroadcast(this, 3, new Intent(ACTION_MEDIA_CONTROL).putExtra("control_type", 3), PendingIntent.FLAG_IMMUTABLE);
        } else {
            sheekForWordPending = PendingIntent.getBroadcast(this, 3, new Intent(ACTION_MEDIA_CONTROL).putExtra("control_type", 3), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Icon icon = Icon.createWithResource(this, R.drawable.course_fast_forward);
            actions.add(new RemoteAction(icon, "", "", sheekForWordPending ));
        }
        return actions;
    }

    /**
     * Applies a fixed 16:9 ratio and returns the params, or null below API 26.
     */
    public PictureInPictureParams updatePictureInPictureParams() {
        Rational ASPECT_RATIO = new Rational(16, 9);
        Rect sourceRectHint = new Rect();
        videoView.getGlobalVisibleRect(sourceRectHint);
        PictureInPictureParams params = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new PictureInPictureParams.Builder().setAspectRatio(ASPECT_RATIO).build();
            setPictureInPictureParams(params);
        }
        return params;
    }


    /**
     * Relays a lesson change from elsewhere to the page as a playing status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseCallWebEvent(CourseCallWebEvent courseCallWebEvent) {
        callWebPlaying(courseCallWebEvent.getArticleListDTO().getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseCatalogEvent(CourseCatalogEvent event) {
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.catalog", null));
    }

    /**
     * Passes only the isVertical flag to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseSwitchMonitorEvent(CourseSwitchMonitorEvent event) {
        JsonObject object = new JsonObject();
        object.addProperty("isVertical", event.getIsVertical());
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.switchMonitor", object));
    }

    /**
     * Only the page's visibility changes; the container layout is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseFullScreenEvent(CourseFullScreenEvent event) {
        if (event.isFull()) {
            binding.twvWebView.setVisibility(View.GONE);
        } else {
            binding.twvWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * VIP状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBackEvent(LoginCallBackEvent loginCallBackEvent) {
        if (!AccountUtils.getInstance().getIsVip()) {
            reloadVipLayout();
        }
    }

    private void reloadVipLayout() {
        binding.rlCourseVipLogin.setVisibility(View.GONE);
        viewModel.getVipStatues();
    }


    /**
     * 监听声音键，调整时触发unmute
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys unmute both the stored flag and the player, then return false so the key is
        // not consumed here.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (videoView.controller() != null) {
                Player player = videoView.controller().player();
                if (player == null) {
                    return false;
                }
                VodUtils.getInstance().setMuteStatues(false);
                player.setMuted(false);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tablets and foldables drop the whole task; other devices stop playback and finish only this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveFinishEvent rsp) {
        if (DeviceUtils.isPadOrFold()) {
            finishAndRemoveTask();
        } else {
            VideoViewUtil.getInstance().stopAction();
            finish();
        }
    }


    /**
     * Entering PiP goes full screen and registers the control receiver. Leaving PiP either ends
     * the task or resumes playback, then clears the PiP flags and the receiver.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        adjustFullScreen(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            LiveUtils.getInstance().setMiniBarStatues(true);
            VodUtils.getInstance().setEnterPiP(true);
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                        return;
                    }
                    int controlType = intent.getIntExtra("control_type", 0);
                    // Type 1 posts a not-playing event and type 2 a playing event;
                    // onPlayNotificationEvent then swaps the middle icon to match.
                    switch (controlType) {
                        case 1:
                            EventBus.getDefault().post(new CoursePlayNotificationEvent(false));
                            break;
                        case 2:
                            EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
                            break;

                        case 3:
                            if (videoView.player() == null) {
                                return;
                            }
                            // Example: duration 600000, position 590000 gives 605000, which is not
                            // less than the duration, so it seeks to 599000; position 100000 seeks
                            // to 115000.
                            if (videoView.player().getDuration() > (videoView.player().getCurrentPosition() + 15000)) {
                                videoView.player().seekTo(videoView.player().getCurrentPosition() + 15000);
                            } else {
                                videoView.player().seekTo(videoView.player().getDuration() - 1000);
                            }
                            break;
                        case 4:
                            if (videoView.player() == null) {
                                return;
                            }
                            // Example: position 40000 seeks to 25000; position 10000 clamps to
                            // 1000.
                            if (videoView.player().getCurrentPosition() > 15000 ) {
                                videoView.player().seekTo(videoView.player().getCurrentPosition() - 15000);
                            } else {
                               videoView.player().seekTo(1000);
                            }
                            break;
                    }


                }
            };
            // Registered only while in PiP, so the buttons have no receiver at other times.
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
        } else {
            // CREATED here means the activity is already stopped, which happens when the PiP
            // window is closed rather than expanded.
            if (getLifecycle().getCurrentState() == Lifecycle.State.CREATED) {
                //直接退出走这一部分
                navToLauncherTask(this, "VideoCourseActivity");
                VideoViewUtil.getInstance().stopAction();
            } else {
                // Expanding back to full screen clears the pause flag and resumes playback.
                VodUtils.getInstance().setVodActivePauseStatues(false);
                videoView.startPlayback();
                EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
                if (!isSupportPipMode) {
                    EventBus.getDefault().post(new MiniBarControlShowEvent(true, false));
                }
            }
            VodUtils.getInstance().setEnterPiP(false);
            VideoViewUtil.getInstance().pipMode(false);
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
    }

    /**
     * 结束并移除顶部 Activity 类名包含 className 的任务
     */
    public static void navToLauncherTask(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
        for (ActivityManager.AppTask task : appTaskList) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // topActivity 可能为 null
                if (task.getTaskInfo().topActivity != null && task.getTaskInfo().topActivity.getClassName().contains(className)) {
                    task.finishAndRemoveTask();
                    break;
                }
            }
        }
    }


    /**
     * Reused for every action update, so the latest actions stay on it until replaced.
     */
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;

    private void setPictureInPictureParamsBuilder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
        }
    }


    /**
     * Playing shows the pause icon with control type 1 and request code 1; stopped shows the play
     * icon with type 2 and code 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseAudioVideoSwitchingEvent(MiniBarControlPlayStatuesEvent event) {
        if (event.getShowStatues()) {
            updatePictureInPictureActions( R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", 1, 1);
        } else {
            updatePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_play, "Pause", 2, 2);
        }

    }
    /**
     * Same mapping as above; the middle button's broadcast posts this event, so each press flips
     * the icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNotificationEvent(CoursePlayNotificationEvent event) {
        if (event.isPlay()) {
            updatePictureInPictureActions(R.drawable.vevod_play_pause_layer_fullscreen_pause, "Play", 1, 1);
        } else {
            updatePictureInPictureActions( R.drawable.vevod_play_pause_layer_fullscreen_play,"Pause", 2, 2);
        }

    }

    /**
     * Replaces all three actions on the shared builder and applies them at once; below API 26 it
     * does nothing.
     */
    public void updatePictureInPictureActions(int iconId,
                                              String title, int controlType, int requestCode) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPictureInPictureParamsBuilder.setActions(initPiPActions(iconId, title, controlType, requestCode));

            // This is how you can update action items (or aspect ratio) for Picture-in-Picture mode.
            // Note this call can happen even when the app is not in PiP mode. In that case, the
            // arguments will be used for at the next call of #enterPictureInPictureMode.
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());

        }
    }

    /**
     * Reloads the page only for a non-null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseLiveReloadEvent(CourseLiveReloadEvent event) {
        if (event != null) {
            binding.twvWebView.reload();
        }

    }


    /**
     * Foreground and background both send a mid-playback report through the shared progress layer.
     */
    @Override
    public void onBecameForeground() {
        VideoViewUtil.getInstance().getProgressReportingBuriedPointLayer().reportMid();
    }

    @Override
    public void onBecameBackground() {
        VideoViewUtil.getInstance().getProgressReportingBuriedPointLayer().reportMid();

    }

    @Override
    protected int configDefaultRigsterFlags() {
        return PLAYING_TYPE_NOW;
    }

    /**
     * A static nested class, so it holds no hidden reference to the activity; only closeWeb and
     * isX5Inited act, and both return quietly once the activity is gone.
     */
    public static class JsVideoAgentAdapterListener implements JsAgentAdapter.Listener {
        public final Reference<VideoCourseActivity> reference;

        public JsVideoAgentAdapterListener(VideoCourseActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void jsInited(JSONObject jsonObject) {

        }

        @Override
        public void pageRenderd() {

        }

        @Override
        public void readFinish() {

        }


        @Override
        public void closeWeb() {
            VideoCourseActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.finish();
        }

        @Override
        public boolean isX5Inited() {
            VideoCourseActivity activity = reference.get();
            if (activity == null) {
                return false;
            }
            // Reads the private binding of the outer activity, which a nested class may access.
            return activity.binding.twvWebView.supportX5WebViewExtension();
        }


    }

    /**
     * T serves only to check that the owner is still alive; the jssdk reference is held strongly.
     */
    public static class NetworkListener<T> implements JsNetworkAdapter.RequestProxyListener {
        private final Reference<T> reference;
        private final JSSDK2 jssdk;

        public NetworkListener(T reference, JSSDK2 jssdk) {
            this.reference = new WeakReference<>(reference);
            this.jssdk = jssdk;
        }

        @Override
        public void onSuccess(String callbackId, String data) {
            T activity = reference.get();
            if (activity == null) {
                return;
            }
            if (jssdk == null) {
                return;
            }
            // A callback id may have a prompt result, a bridge callback, or both; each one present
            // receives the data.
            WrapperJsPromptResult result = jssdk.getJsPromptResult(callbackId);
            IBridgeCallBack iBridgeCallBack = jssdk.getCallBack(callbackId);
            if (result != null) {
                result.confirm(data);
            }
            if (iBridgeCallBack != null) {
                iBridgeCallBack.onCallBack(data);
            }
        }

        @Override
        public void onFail(String callbackId, int httpCode, int errorCode, String errorMsg) {
            T activity = reference.get();
            if (activity == null) {
                return;
            }
            String message = errorMsg;
            int code = errorCode;
            if (NetStatuesUtil.isServerError(httpCode)) {
                message = BaseApplication.getApp().getResources().getString(R.string.common_status_error_server);
                code = 3003;
            } else if (700 == errorCode) {
                message = BaseApplication.getApp().getResources().getString(R.string.common_status_error_network);
                code = 3002;
            } else if (NetStatuesUtil.isNetWorkError(errorCode)) {
                message = BaseApplication.getApp().getResources().getString(R.string.common_status_error_network);
                code = 3001;
            }
            // Both receivers get the same NewResult JSON built from the mapped code and message.
            WrapperJsPromptResult result = jssdk.getJsPromptResult(callbackId);
            IBridgeCallBack iBridgeCallBack = jssdk.getCallBack(callbackId);
            if (result != null) {
                result.confirm(new NewResult(code, message).toJson());
            }
            if (iBridgeCallBack != null) {
                iBridgeCallBack.onCallBack(new NewResult(code, message).toJson());
            }
        }
    }


}
