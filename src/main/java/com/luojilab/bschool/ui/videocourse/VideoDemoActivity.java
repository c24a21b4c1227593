/*
 * Hosts a course page in a bridged web view, with a native player above it that plays the chosen
 * lesson. processLogic builds the page URL from the class_id extra, registers the JS bridge
 * adapters and loads the page. initWorkspaceAction decides from the login and VIP state whether
 * the player or a sign-up panel is shown. EventBus events drive the rest: a CourseDetailsBean
 * starts play, which picks the lesson, writes its state into the VodUtils singleton, builds a DRM
 * media source and notifies the page, and a later play-next event replays from that stored state.
 * The other events are forwarded to the page as JS calls.
 */
package com.luojilab.bschool.ui.videocourse;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.volc.vod.scenekit.ui.video.layer.AudioPlaybackBgLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.CoverLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.FullScreenLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LoadingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayCompleteLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayErrorLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.ProgressReportingBuriedPointLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SubtitleLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SyncStartTimeLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TimeProgressBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TitleBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.QualitySelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.SpeedSelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.SubtitleSelectDialogLayer;
import com.dedao.ttplayer.DedaoDecryptLibrary;
import com.dedao.ttplayer.NativeCallListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.VideoDemoModel;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.databinding.ActivityVideoDemoBinding;
import com.luojilab.bschool.utils.router.JsAgentAdapter;
import com.luojilab.bschool.utils.router.JsExchangeAdapter;
import com.luojilab.bschool.utils.router.JsJumpAdapter;
import com.luojilab.bschool.utils.router.JsLogAdapter;
import com.luojilab.bschool.utils.router.JsNetworkAdapter;
import com.luojilab.bschool.utils.router.JsUIAdapter;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.bschool.webview.result.NewResult;
import com.luojilab.common.event.course.CourseCatalogEvent;
import com.luojilab.common.event.course.CourseFullScreenEvent;
import com.luojilab.common.event.course.CoursePlayNextEvent;
import com.luojilab.common.event.course.CourseShareEvent;
import com.luojilab.common.event.course.CourseSwitchMonitorEvent;
import com.luojilab.common.utils.NetStatuesUtil;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.utils.DDNetworkUtils;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.reporter.bean.VideoReporterDataBean;
import com.luojilab.reporter.recorder.DDRecorder;
import com.luojilab.reporter.video.VideoReporter;
import com.luojilab.utils.router.ServiceNavigator;
import com.luojilab.web.Config;
import com.luojilab.web.JSSDK2;
import com.luojilab.web.internal.bridge.IBridgeCallBack;
import com.luojilab.web.internal.wrapper.WrapperJsPromptResult;
import com.luojilab.web.internal.wrapper.WrapperWebChromeClient;
import com.luojilab.web.internal.wrapper.WrapperWebViewClient;
import com.ss.ttvideoengine.TTVideoEngine;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.UUID;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDemoActivity extends BaseActivity<VideoDemoModel, ActivityVideoDemoBinding> {

    /**
     * Holds the activity only weakly, so the JS agent adapter that keeps this listener does not
     * keep a finished activity reachable.
     */
    private final JsVideoAgentAdapterListener listener = new JsVideoAgentAdapterListener(this);
    /**
     * Reads binding when the page asks for a reload, not when the field is initialised, so it sees
     * the binding that the base class has set up.
     */
    private final JsUIAdapter.ReloadListener webviewReloadlistener = () -> {
        binding.twvWebView.reload();
    };
    private String lessonId;
    /**
     * Created only by setOnlineReporter, which initWorkspaceAction reaches only on the logged-in
     * path; play reads it at its end.
     */
    private VideoReporter mVideoReporter;
    /**
     * Replaced with a new controller on each initVideoLayer call, so it always refers to the
     * controller bound most recently.
     */
    private PlaybackController controller;
    /**
     * 立即播放
     */
    public static final int PLAYING_TYPE_NOW = 1;

    @Override
    protected void processLogic() {

        // Light status bar icons; the placeholder below is sized to the status bar height so the
        // page content starts below it.
        ImmersionBar.with(VideoDemoActivity.this).statusBarDarkFont(false).init();
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        binding.tvPlaceholder.setHeight(statusBarHeight);

        // class_id is always read, while lesson_id is optional; when it is absent, lessonId stays
        // null and play falls back to the course's default index.
        String id = getIntent().getStringExtra("class_id");
        if (getIntent().hasExtra("lesson_id")) {
            lessonId = getIntent().getStringExtra("lesson_id");
        }
        Uri uri = Uri.parse("igetapp://course/detail?class_id=" + id);
        String bid = "igetapp://" + uri.getHost() + uri.getPath();

        // index is the local entry page that the package manager resolves for bid; the route then
        // goes after '#', e.g. index + "#course/detail?class_id=123".
        String index = PackageManagerWrapper.getH5PackageManageUriIsRouter(this, bid);
        DDPackageManager.getInstance().ApplyRouterQueryAppid(bid);
        String url = index + "#" + ("igetapp://course/detail?class_id=" + id).replace("igetapp://", "");
        // The bridge is built around the binding's web view with a fixed config and a fixed user
        // agent string, plus wrapper clients for page and chrome events.
        JSSDK2.Builder builder = new JSSDK2.Builder(this, binding.twvWebView);
        Config config = new Config("1.0.0");
        String longName = "igetapp/Android/1.0.0/";
        config.setUserAgent(longName);
        builder.setConfig(config);
        builder.setWebViewClient(new WrapperWebViewClient());
        builder.setWebChromeClient(new WrapperWebChromeClient(binding.twvWebView));

        JSSDK2 jssdk = builder.build();
        // Every adapter is registered before loadUrl, so all of them are in place when the page
        // starts making bridge calls.
        jssdk.observeByAdapter(new JsAgentAdapter(this, listener));
        jssdk.observeByAdapter(new JsLogAdapter(this));
        jssdk.observeByAdapter(new JsUIAdapter(this, webviewReloadlistener));
        jssdk.observeByAdapter(new JsExchangeAdapter(this));
        jssdk.observeByAdapter(new JsJumpAdapter(this));


        // Network requests from the page are proxied natively; NetworkListener writes each result
        // back to the bridge call it came from.
        jssdk.observeByAdapter(new JsNetworkAdapter(new NetworkListener<>(this, jssdk)));

        jssdk.loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFeedPostEvent refreshFeedPostEvent) {
        // The whole event is serialised by Gson into a JSON tree and passed as the argument of the
        // page's course post call.
        JsonElement jsonElement = new Gson().toJsonTree(refreshFeedPostEvent);
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.post", jsonElement));
    }

    @Override
    public void initWorkspaceAction() {
        // 判断登录状态
        if (!AccountUtils.getInstance().isUserLogined()) {
            // 未登陆
            initNotLogin();
            return;
        } else {
            if (AccountUtils.getInstance().getIsVip()) {
                // VIP已登陆
                initVip();
            } else {
                // 未加入VIP
                initNotVip();
            }
        }
        // Passing true disables the reporter and marks it as not playback, per setOnlineReporter.
        setOnlineReporter(true);
    }

    /**
     * Makes a fresh VideoReporter each call, so a later login callback replaces the earlier
     * reporter instead of reusing it.
     */
    private void setOnlineReporter(boolean isOnlineType) {
        mVideoReporter = new VideoReporter();
        mVideoReporter.setDisable(isOnlineType);
        mVideoReporter.setType("video");
        mVideoReporter.setPlayback(!isOnlineType);
    }

    private void initVip() {
        binding.vvVideoViewCourse.setVisibility(View.VISIBLE);
        binding.rlCourseVipLogin.setVisibility(View.GONE);
    }

    /**
     * Shows the sign-up panel in its not-VIP variant; share stays visible but only shows a
     * reminder toast, and the collect button asks the page to open its mini program.
     */
    private void initNotVip() {
        binding.vvVideoViewCourse.setVisibility(View.GONE);
        binding.rlCourseVipLogin.setVisibility(View.VISIBLE);
        binding.llcCourseNotLogin.setVisibility(View.GONE);
        binding.llcCourseNotVip.setVisibility(View.VISIBLE);
        // Loading into a CustomTarget lets the drawable become the layout's background rather than
        // an ImageView's content; onLoadCleared does nothing, so the background is kept.
        Glide.with(this)
                .load(com.luojilab.bschool.R.drawable.course_not_vip_login_bg)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        binding.rlCourseVipLogin.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        binding.aciCourseReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.aciCourseShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastWithApplicationContext(com.luojilab.bschool.R.string.join_bschool_member_reminder);
            }
        });
        binding.actvCourseGoCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.miniProgram", null));
            }
        });
    }

    /**
     * Shows the sign-up panel in its not-logged-in variant: share is hidden and the login button
     * starts a guest login, whose result arrives as a LoginCallBackEvent.
     */
    private void initNotLogin() {
        binding.vvVideoViewCourse.setVisibility(View.GONE);
        binding.rlCourseVipLogin.setVisibility(View.VISIBLE);
        binding.llcCourseNotLogin.setVisibility(View.VISIBLE);
        binding.llcCourseNotVip.setVisibility(View.GONE);
        binding.aciCourseShare.setVisibility(View.GONE);
        Glide.with(this)
                .load(com.luojilab.bschool.R.drawable.course_not_vip_login_bg)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        binding.rlCourseVipLogin.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        binding.aciCourseReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No page reload here; onLoginCallBackEvent reloads the page and rebuilds the panels after
        // login.
        binding.actvCourseGoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceNavigator.getAccountService().guestLogin(VideoDemoActivity.this);
            }
        });
    }

    /*播放器相关*/
    private void initVideoLayer() {
        // Builds a new layer host on each call, so each play or switch attaches a fresh set of
        // layers to the video view.
        VideoLayerHost layerHost = new VideoLayerHost(this);
        layerHost.addLayer(new GestureLayer());
        layerHost.addLayer(new FullScreenLayer());
        layerHost.addLayer(new AudioPlaybackBgLayer());
        layerHost.addLayer(new SubtitleLayer());
        layerHost.addLayer(new CoverLayer());
        layerHost.addLayer(new TimeProgressBarLayer());
        layerHost.addLayer(new TitleBarLayer());
        layerHost.addLayer(new QualitySelectDialogLayer());
        layerHost.addLayer(new SpeedSelectDialogLayer());
        layerHost.addLayer(new SubtitleSelectDialogLayer());
        layerHost.addLayer(new TipsLayer());
        layerHost.addLayer(new SyncStartTimeLayer());
        layerHost.addLayer(new LoadingLayer());
        layerHost.addLayer(new PlayErrorLayer());
        layerHost.addLayer(new PlayCompleteLayer());
        layerHost.addLayer(new ProgressReportingBuriedPointLayer());
        // Layers are added first and then attached as a group to the course video view.
        layerHost.attachToVideoView(binding.vvVideoViewCourse);
        // 设置显示方式
        binding.vvVideoViewCourse.selectDisplayView(0);
        binding.vvVideoViewCourse.setDisplayMode(3);
        // 创建一个PlaybackController对象
        controller = new PlaybackController();
        // 将 VideoView 与 PlaybackController 绑定
        controller.bind(binding.vvVideoViewCourse);
    }

    /**
     * Builds a single-track source for an audio lesson; the prefixed URL is both what is played
     * and the input for the file hash.
     */
    private MediaSource createDrmAudioSource(String url, String aToken, int aVersion) {
        // The decrypt library's callbacks are registered only when a token is present; they give
        // the device id and the current time from VodUtils when the native side asks.
        if (!TextUtils.isEmpty(aToken)) {
            DedaoDecryptLibrary.setNativeCallListener(new NativeCallListener() {
                @Override
                public String getD() {
                    String deviceId = DeviceUtils.getDeviceId(BaseApplication.getAppContext());
                    return deviceId;
                }

                @Override
                public String getST() {
                    return VodUtils.getInstance().getTime();
                }
            });
        }
        // 创建一个音频播放的加密源
        String aUrl = "ddd:" + url;
        // The hash is taken over the prefixed URL, so the same URL always gives the same hash.
        String fileHash = TTVideoEngine.computeMD5(aUrl);
        return MediaSource.createDrmWithTokenVersionSource(null, aUrl, fileHash, aToken, aVersion);
    }

    /**
     * Builds a source with one to three quality tracks; the 480 bitrate URL is always used, while
     * 720 and 1080 are added only when non-empty.
     */
    private MediaSource createDrmVideoMediaSource(CourseDetailsBean.ArticleListDTO.VideoDTO videoDTO) {
        if (!TextUtils.isEmpty(videoDTO.getToken())) {
            DedaoDecryptLibrary.setNativeCallListener(new NativeCallListener() {
                @Override
                public String getD() {
                    String deviceId = DeviceUtils.getDeviceId(BaseApplication.getAppContext());
                    return deviceId;
                }

                @Override
                public String getST() {
                    return VodUtils.getInstance().getTime();
                }
            });
        }

        // A random UUID gives each built source its own id, even when the same lesson is built
        // again.
        MediaSource mediaSource = new MediaSource(UUID.randomUUID().toString(), 0);
        // 为 mediaSource 设置多码率 track
        String uEncryptLow = "ddd:" + videoDTO.getBitrate_480();
        String fileHashLow = TTVideoEngine.computeMD5(uEncryptLow);
        Track trackLow = new Track();
        trackLow.setTrackType(1);
        trackLow.setUrl(uEncryptLow);
        trackLow.setToken(videoDTO.getToken());
        trackLow.setTokenVersion(videoDTO.getToken_version());
        trackLow.setFileHash(fileHashLow);
        trackLow.setQuality(new Quality(360, "标清"));
        // Each setTracks call replaces the whole list, so the last one to run decides the final
        // tracks.
        mediaSource.setTracks(Arrays.asList(trackLow));

        Track trackHigh = null;
        Track trackAutoHD = null;
        if (!TextUtils.isEmpty(videoDTO.getBitrate_720())) {
            String uEncryptHigh = "ddd:" + videoDTO.getBitrate_720();
            String fileHashHigh = TTVideoEngine.computeMD5(uEncryptHigh);
            trackHigh = new Track();
            trackHigh.setTrackType(1);
            trackHigh.setUrl(uEncryptHigh);
            trackHigh.setToken(videoDTO.getToken());
            trackHigh.setTokenVersion(videoDTO.getToken_version());
            trackHigh.setFileHash(fileHashHigh);
            trackHigh.setQuality(new Quality(480, "高清"));
            // Track order is kept low to high, with this track placed after the low one.
            mediaSource.setTracks(Arrays.asList(trackLow, trackHigh));
        }

        if (!TextUtils.isEmpty(videoDTO.getBitrate_1080())) {
            String uEncryptAutoHD = "ddd:" + videoDTO.getBitrate_1080();
            String fileHashAutoHD = TTVideoEngine.computeMD5(uEncryptAutoHD);
            trackAutoHD = new Track();
            trackAutoHD.setTrackType(1);
            trackAutoHD.setUrl(uEncryptAutoHD);
            trackAutoHD.setToken(videoDTO.getToken());
            trackAutoHD.setTokenVersion(videoDTO.getToken_version());
            trackAutoHD.setFileHash(fileHashAutoHD);
            trackAutoHD.setQuality(new Quality(720, "超清"));
            // Worked example: with 720 empty and 1080 present, trackHigh is null, so the list
            // becomes [low, autoHD]; with both present it becomes [low, high, autoHD].
            mediaSource.setTracks(trackHigh == null ? Arrays.asList(trackLow, trackAutoHD)
                    : Arrays.asList(trackLow, trackHigh, trackAutoHD));
        }
        return mediaSource;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting playback on every resume continues whatever source is bound; before any play
        // call nothing has been bound.
        binding.vvVideoViewCourse.startPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.vvVideoViewCourse.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speed in VodUtils is reset to -1.0f before playback stops, so the next screen reads that
        // value rather than this lesson's speed.
        VodUtils.getInstance().setVodSpeed(-1.0f);
        binding.vvVideoViewCourse.stopPlayback();
    }

    @Override
    public void onBackPressed() {
        // The layer host gets the back press first; the activity handles it only when there is no
        // host or no layer consumes it.
        if (binding.vvVideoViewCourse.layerHost() != null && binding.vvVideoViewCourse.layerHost().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 获取课程详情信息
     *
     * @param courseDetailsBean 播放实体类
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDetailsEvent(CourseDetailsBean courseDetailsBean) {
        play(courseDetailsBean);
    }

    /**
     * Rebuilds the layers, caches the whole course in VodUtils, picks a lesson index, fills
     * VodUtils with that lesson's state, then binds and starts the source and reports the start.
     */
    public void play(CourseDetailsBean courseDetailsBean) {
        initVideoLayer();
        VodUtils.getInstance().setCourseCache(courseDetailsBean);
        int id = -1;
        if (!TextUtils.isEmpty(lessonId)) {
            // Linear search for lessonId among the lesson ids; e.g. if lessonId "42" is the id of
            // the third item, id becomes 2. If lessonId is empty or not found, id stays -1.
            for (int i = 0; i < courseDetailsBean.getArticle_list().size(); i++) {
                if (lessonId.equals(courseDetailsBean.getArticle_list().get(i).getId())) {
                    id = i;
                    break;
                }
            }
        }
        if (id == -1) {
            // 未找到指定课时则使用课程默认索引
            id = courseDetailsBean.getIndex();
        }
        // The stored index is what onCourseAudioVideoSwitchingEvent later reads to pick the lesson
        // to play.
        VodUtils.getInstance().setCourseIndex(id);
        CourseDetailsBean.ArticleListDTO articleListDTO = courseDetailsBean.getArticle_list().get(id);
        //给VodUtils 课程类型和KId赋值
        VodUtils.getInstance().setRadioMode(false);
        // class_id must be a decimal long string; otherwise Long.parseLong throws
        // NumberFormatException.
        VodUtils.getInstance().setClassId(Long.parseLong(articleListDTO.getClass_id()));

        MediaSource mediaSource = null;
        // Type 1 picks the audio branch; every other type is treated as video and reads
        // getVideo().
        if (articleListDTO.getType() == 1) {//音频
            //给VodUtils 课程类型和KId赋值
            VodUtils.getInstance().setRadio(true);
            VodUtils.getInstance().setClassType("audio");
            //给VodUtils 封面地址赋值
            VodUtils.getInstance().setCourseCover(articleListDTO.getAudio().getCover_img());
            VodUtils.getInstance().setDDMediaId(articleListDTO.getAudio().getDd_media_id());
            //给VodUtils 获取进度赋值
            int listenDuration = articleListDTO.getAudio().getDuration();
            double listenProgress = articleListDTO.getAudio().getListen_progress();
            // The pair holds listen progress first and duration second; the same order is used in
            // the video branch.
            VodUtils.getInstance().setProgressAndDuration(new Pair<>(listenProgress, listenDuration));
            //音频DRM
            mediaSource = createDrmAudioSource(articleListDTO.getAudio().getMp3_play_url(),
                    articleListDTO.getAudio().getToken(), articleListDTO.getAudio().getToken_version());
        } else {
            //给VodUtils 课程类型和KId赋值
            VodUtils.getInstance().setRadio(false);
            VodUtils.getInstance().setClassType("video");
            //给VodUtils 封面地址赋值
            VodUtils.getInstance().setCourseCover(articleListDTO.getVideo().getCover_img());
            VodUtils.getInstance().setDDMediaId(articleListDTO.getVideo().getDd_media_id());
            //给VodUtils 获取进度赋值
            int listenDuration = articleListDTO.getVideo().getDuration();
            double listenProgress = articleListDTO.getVideo().getListen_progress();
            VodUtils.getInstance().setProgressAndDuration(new Pair<>(listenProgress, listenDuration));
            //视频DRM
            mediaSource = createDrmVideoMediaSource(articleListDTO.getVideo());
        }
        //给VodUtils 标题
        VodUtils.getInstance().setCourseTitleAndAvatar(articleListDTO.getTitle(), courseDetailsBean.getSignature_img());
        //给VodUtils 课程类型和KId赋值
        VodUtils.getInstance().setCourseTypeAndId(articleListDTO.getProduct_type() + "", articleListDTO.getId());


        // 将 mediaSource 绑定到 videoView
        binding.vvVideoViewCourse.bindDataSource(mediaSource);
        // 开始播放
        binding.vvVideoViewCourse.startPlayback();
        // The page is told the lesson is playing right after playback is started, followed by the
        // one-time non-wifi hint.
        callWebPlaying(articleListDTO);
        networkPrompt();
        //视频上报开始
        VideoReporterDataBean dataBean = new VideoReporterDataBean();
        // Reads back the media id set in VodUtils a few lines above, which is the audio or video
        // id depending on the branch.
        dataBean.base_item_id = VodUtils.getInstance().getDDMediaId();
        dataBean.base_item_type = "video";
        dataBean.main_item_id = articleListDTO.getId();
        dataBean.main_item_type = "";
        // The lesson id must parse as a long here too, or the report is never sent.
        dataBean.product_id = Long.parseLong(articleListDTO.getId());
        dataBean.product_type = 666;
        mVideoReporter.play(dataBean);
    }

    /**
     * Shows the non-wifi toast at most once while the VodUtils flag is set: the flag is cleared
     * right after showing it, so later plays stay silent until the flag is set again.
     */
    private static void networkPrompt() {
        if (VodUtils.getInstance().getNetworkPrompt() && !DDNetworkUtils.getNetworkType(BaseApplication.getApp()).equals("wifi")) {
            ToastUtils.showToastWithApplicationContext(com.luojilab.bschool.R.string.network_not_wifi_prompt);
            VodUtils.getInstance().setNetworkPrompt(false);
        }
    }

    /**
     * Tells the recorder that media started and calls the page's isPlaying hook with status "play"
     * and the lesson id as course_id.
     */
    private void callWebPlaying(CourseDetailsBean.ArticleListDTO mCourseDetailsBeanTemp) {
        DDRecorder.getInstance().mediaActive("start");
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("status", "play");
        jsonObject2.addProperty("course_id", mCourseDetailsBeanTemp.getId());
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.isPlaying", jsonObject2));
    }

    /**
     * 点击分享
     *
     * @param courseShareEvent courseShareEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseShareEvent(CourseShareEvent courseShareEvent) {
        // Logged-out users are sent to guest login instead of the page's share call.
        if (!AccountUtils.getInstance().isUserLogined()) {
            ServiceNavigator.getAccountService().guestLogin(this);
        } else {
            binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.share", null));
        }
    }

    /**
     * 点击目录
     *
     * @param courseCatalogEvent courseCatalogEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseCatalogEvent(CourseCatalogEvent courseCatalogEvent) {
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.catalog", null));
    }

    /**
     * 切换大小图
     *
     * @param courseSwitchMonitorEvent courseSwitchMonitorEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseSwitchMonitorEvent(CourseSwitchMonitorEvent courseSwitchMonitorEvent) {
        JsonObject sdkIns = new JsonObject();
        // The vertical flag from the event is wrapped as an Integer and sent as the isVertical
        // property of the switch call.
        sdkIns.addProperty("isVertical", Integer.valueOf(courseSwitchMonitorEvent.getIsVertical()));
        binding.twvWebView.loadUrl(JsHandler.genJsCall("webview.course.switchMonitor", sdkIns));
    }

    /**
     * 全屏切换
     *
     * @param courseFullScreenEvent courseFullScreenEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseFullScreenEvent(CourseFullScreenEvent courseFullScreenEvent) {
        // In full screen the web view is hidden so that only the player is shown; leaving full
        // screen shows it again.
        if (courseFullScreenEvent.isFull()) {
            //全屏
            binding.twvWebView.setVisibility(View.GONE);
        } else {
            binding.twvWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 登录回调
     *
     * @param loginCallBackEvent loginCallBackEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBackEvent(LoginCallBackEvent loginCallBackEvent) {
        // Sets up the player area for the account state and reloads the page for every login callback.
        initWorkspaceAction();
        binding.twvWebView.reload();
    }

    /**
     * 音频组兼视频组切换播放
     *
     * @param coursePlayNextEvent coursePlayNextEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseAudioVideoSwitchingEvent(CoursePlayNextEvent coursePlayNextEvent) {
        // Plays the lesson at the course index stored in VodUtils, using the course that play
        // cached there, so play must have run before this event arrives.
        initVideoLayer();
        CourseDetailsBean courseDetailsBean = VodUtils.getInstance().getCourseCache();
        // get throws IndexOutOfBoundsException if the stored index is outside the cached lesson
        // list.
        CourseDetailsBean.ArticleListDTO mCourseDetailsBeanTemp = courseDetailsBean.getArticle_list().get(VodUtils.getInstance().getCourseIndex());

        MediaSource mediaSource = null;
        //给VodUtils 课程类型和KId赋值
        VodUtils.getInstance().setRadioMode(false);
        // As in play, class_id must parse as a long.
        VodUtils.getInstance().setClassId(Long.parseLong(mCourseDetailsBeanTemp.getClass_id()));
        // Same type split as play: type 1 is audio and every other type is video.
        if (mCourseDetailsBeanTemp.getType() == 1) {//音频
            //给VodUtils 课程类型赋值
            VodUtils.getInstance().setRadio(true);
            VodUtils.getInstance().setClassType("audio");
            VodUtils.getInstance().setCourseCover(mCourseDetailsBeanTemp.getAudio().getCover_img());
            //给VodUtils 获取进度赋值
            int listenDuration = mCourseDetailsBeanTemp.getAudio().getDuration();
            double listenProgress = mCourseDetailsBeanTemp.getAudio().getListen_progress();
            VodUtils.getInstance().setProgressAndDuration(new Pair<>(listenProgress, listenDuration));
            //音频DRM
            mediaSource = createDrmAudioSource(mCourseDetailsBeanTemp.getAudio().getMp3_play_url(),
                    mCourseDetailsBeanTemp.getAudio().getToken(), mCourseDetailsBeanTemp.getAudio().getToken_version());
        } else {
            //给VodUtils 课程类型赋值
            VodUtils.getInstance().setRadio(false);
            VodUtils.getInstance().setClassType("video");
            VodUtils.getInstance().setCourseCover(mCourseDetailsBeanTemp.getVideo().getCover_img());
            //给VodUtils 获取进度赋值
            int listenDuration = mCourseDetailsBeanTemp.getVideo().getDuration();
            double listenProgress = mCourseDetailsBeanTemp.getVideo().getListen_progress();
            VodUtils.getInstance().setProgressAndDuration(new Pair<>(listenProgress, listenDuration));
            //视频DRM
            mediaSource = createDrmVideoMediaSource(mCourseDetailsBeanTemp.getVideo());
        }

        //给VodUtils 标题
        VodUtils.getInstance().setCourseTitleAndAvatar(mCourseDetailsBeanTemp.getTitle(), courseDetailsBean.getSignature_img());
        // Product type is turned into a string by concatenation, paired with the lesson id, as in
        // play.
        VodUtils.getInstance().setCourseTypeAndId(mCourseDetailsBeanTemp.getProduct_type() + "", mCourseDetailsBeanTemp.getId());
        // 将 mediaSource 绑定到 videoView
        binding.vvVideoViewCourse.bindDataSource(mediaSource);
        // 开始播放
        binding.vvVideoViewCourse.startPlayback();
        // The page hears about the new lesson and the non-wifi hint is checked in the same order
        // as in play.
        callWebPlaying(mCourseDetailsBeanTemp);
        networkPrompt();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys unmute the player and record that in VodUtils; returning false leaves the
        // key unconsumed, so the system still changes the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (binding.vvVideoViewCourse.controller() != null) {
                Player player = binding.vvVideoViewCourse.controller().player();
                if (player != null) {
                    VodUtils.getInstance().setMuteStatues(false);
                    player.setMuted(false);
                    return false;
                }
            }
            return false;
        }
        // Every other key goes to the base class handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1 << 0;
    }

    @Override
    protected int getContentViewId() {
        return com.luojilab.bschool.R.layout.activity_video_demo;
    }

    /**
     * Lets the JS agent adapter query and close this activity; both methods use the weak reference
     * and do nothing, or return false, once the activity is gone.
     */
    public static class JsVideoAgentAdapterListener implements JsAgentAdapter.Listener {
        public final Reference<VideoDemoActivity> reference;

        public JsVideoAgentAdapterListener(VideoDemoActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public boolean isX5Inited() {
            VideoDemoActivity activity = reference.get();
            if (activity == null) {
                return false;
            }
            // Reports whether the binding's web view supports the X5 extension.
            return activity.binding.twvWebView.supportX5WebViewExtension();
        }

        @Override
        public void closeWeb() {
            VideoDemoActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            activity.finish();
        }
    }

    /**
     * Sends proxied network results back to the bridge call that made them; the target is held
     * weakly and is only used to stop delivery once it is gone.
     */
    public static class NetworkListener<T> implements JsNetworkAdapter.RequestProxyListener {

        private final Reference<T> reference;
        private final JSSDK2 jssdk;

        public NetworkListener(T target, JSSDK2 jssdk) {
            this.reference = new WeakReference<>(target);
            this.jssdk = jssdk;
        }

        /**
         * handlerAndId selects the pending prompt result and the callback of one bridge call; the
         * response goes unchanged to whichever of them exists, possibly both.
         */
        @Override
        public void onSuccess(String handlerAndId, String response) {
            T t = reference.get();
            if (t == null) {
                return;
            }
            if (jssdk == null) {
                return;
            }
            WrapperJsPromptResult jsPromptResult = jssdk.getJsPromptResult(handlerAndId);
            IBridgeCallBack callBack = jssdk.getCallBack(handlerAndId);
            if (jsPromptResult != null) {
                jsPromptResult.confirm(response);
            }
            if (callBack != null) {
                callBack.onCallBack(response);
            }
        }

        /**
         * Replaces the failure with a fixed code and message for known cases, then sends it as a
         * NewResult JSON to the call's prompt result and callback.
         */
        @Override
        public void onFail(String handlerAndId, int code, int subCode, String message) {
            T t = reference.get();
            if (t == null) {
                return;
            }
            int resultCode = subCode;
            String resultMessage = message;

            // Checks run in order: a server error by the main code gives 3003; otherwise subCode
            // 700 gives 3002; otherwise a network error by subCode gives 3001. Any other failure
            // keeps subCode and the original message.
            if (NetStatuesUtil.isServerError(code)) {
                resultMessage = BaseApplication.getApp().getResources().getString(com.luojilab.bschool.R.string.common_status_error_server);
                resultCode = 3003;
            } else if (subCode == 700) {
                resultMessage = BaseApplication.getApp().getResources().getString(com.luojilab.bschool.R.string.common_status_error_network);
                resultCode = 3002;
            } else if (NetStatuesUtil.isNetWorkError(subCode)) {
                resultMessage = BaseApplication.getApp().getResources().getString(com.luojilab.bschool.R.string.common_status_error_network);
                resultCode = 3001;
            }

            WrapperJsPromptResult jsPromptResult = jssdk.getJsPromptResult(handlerAndId);
            IBridgeCallBack callBack = jssdk.getCallBack(handlerAndId);
            if (jsPromptResult != null) {
                jsPromptResult.confirm(new NewResult(resultCode, resultMessage).toJson());
            }
            if (callBack != null) {
                callBack.onCallBack(new NewResult(resultCode, resultMessage).toJson());
            }
        }
    }


}
