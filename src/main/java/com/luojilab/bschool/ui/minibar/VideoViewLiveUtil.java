/*
 * Holds one shared video view for the mini bar and switches it between a live stream played by a
 * VeLivePlayer and on-demand playback driven by a PlaybackController. setVideoViewType must run
 * first: it replaces the VideoView, stops the player of the other mode and builds that mode's
 * stack of layers, which the getters then hand out. For live mode, setLivePlayerAndPlay configures
 * the player and points it at the VideoView's surface, and then either livePlayerPlay overload
 * starts a stream. startAction and stopAction tie playback to a bound CourseLiveService that shows
 * a notification. The player observer hides or shows the live loading layer as the player status
 * changes.
 */
package com.luojilab.bschool.ui.minibar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.volc.vod.scenekit.ui.video.layer.AudioPlaybackBgLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.CoverLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.FullScreenLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LoadingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayErrorLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SubtitleLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SyncStartTimeLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TimeProgressBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLottieLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TitleBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.QualitySelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.SpeedSelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.SubtitleSelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.VolumeBrightnessDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.GestureLiveLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.LiveNotStartBgLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.LiveNotVipBgLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.LiveOverBgLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.LivingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.LoadingLivingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.PlayLivingCompleteLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.ProgressReportingLiveBuriedPointLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.live.ProgressReportingLivingBuriedPointLayer;
import com.luojilab.bschool.data.event.MiniBarControlShowEvent;
import com.luojilab.bschool.live.message.LiveMessageManager;
import com.luojilab.bschool.ui.live.LivingPauseLayer;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.ss.videoarch.liveplayer.VeLivePlayer;
import com.ss.videoarch.liveplayer.VeLivePlayerAudioFrame;
import com.ss.videoarch.liveplayer.VeLivePlayerConfiguration;
import com.ss.videoarch.liveplayer.VeLivePlayerDef;
import com.ss.videoarch.liveplayer.VeLivePlayerError;
import com.ss.videoarch.liveplayer.VeLivePlayerObserver;
import com.ss.videoarch.liveplayer.VeLivePlayerStatistics;
import com.ss.videoarch.liveplayer.VeLivePlayerStreamData;
import com.ss.videoarch.liveplayer.VeLivePlayerVideoFrame;
import com.ss.videoarch.liveplayer.VideoLiveManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared instance comes from getInstance. Its state, including layers left from an earlier
 * mode, stays for every caller until the next setVideoViewType overwrites it or stopAction resets
 * part of it.
 */
public class VideoViewLiveUtil {
    /**
     * Every setVideoViewType call replaces this with a new VideoView. It is null before the first
     * call, so setLivePlayerAndPlay, startAction and the cleanup in stopAction all need that call
     * first.
     */
    protected VideoView videoView;
    private VideoLayerHost layerHost;

    private TipsLayer tipsLayer;
    private GestureLayer gestureLayer;
    private FullScreenLayer fullScreenLayer;
    private AudioPlaybackBgLayer audioPlaybackBgLayer;
    private ProgressReportingLiveBuriedPointLayer progressReportingLiveBuriedPointLayer;
    private ProgressReportingLivingBuriedPointLayer progressReportingLivingBuriedPointLayer;
    /**
     * Only the on-demand setup creates this. It stays set after a switch to live, so
     * setVideoViewType(true) can still stop its playback.
     */
    private PlaybackController controller;
    /**
     * True by default, and stopAction resets it to true; setVideoViewType records the chosen mode
     * here.
     */
    public boolean isLiving = true;
    /*****************直播****************/
    private GestureLiveLayer gestureLiveLayer;

    private LiveOverBgLayer liveOverBgLayer;
    private LiveNotStartBgLayer liveNotStartBgLayer;
    private LiveNotVipBgLayer liveNotVipBgLayer;
    private LivingLayer livingLayer;
    private LoadingLivingLayer loadingLivingLayer;
    private LivingPauseLayer livingPauseLayer;
    private VeLivePlayer mLivePlayer;
    /**
     * setLivePlayerAndPlay hands this listener to the live player. Only status updates are acted
     * on; every other callback is empty.
     */
    VeLivePlayerObserver mLivePlayerObserver = new VeLivePlayerObserver() {
        @Override
        public void onStatistics(VeLivePlayer engine, VeLivePlayerStatistics statics) {
        }

        @Override
        public void onPlayerStatusUpdate(VeLivePlayer engine, VeLivePlayerDef.VeLivePlayerStatus status) {
            // The loading layer exists only after the live setup has run, so status updates that
            // arrive before it are ignored.
            if (loadingLivingLayer == null) {
                return;
            }
            // Error calls animateShow(false) on the loading layer and Playing dismisses it; any
            // other status leaves the layer as it is.
            switch (status) {
                case VeLivePlayerStatusError:
                    loadingLivingLayer.animateShow(false);
                    break;
                case VeLivePlayerStatusPlaying:
                    loadingLivingLayer.dismiss();
                    break;
            }
        }

        @Override
        public void onError(VeLivePlayer engine, VeLivePlayerError error) {
        }

        @Override
        public void onMainBackupSwitch(VeLivePlayer engine, VeLivePlayerDef.VeLivePlayerStreamType toStreamType, VeLivePlayerError error) {
        }

        @Override
        public void onResolutionSwitch(VeLivePlayer engine, VeLivePlayerDef.VeLivePlayerResolution toResolution, VeLivePlayerError error, VeLivePlayerDef.VeLivePlayerResolutionSwitchReason reason) {
        }


        @Override
        public void onRenderVideoFrame(VeLivePlayer engine, VeLivePlayerVideoFrame videoFrame) {
        }

        @Override
        public void onRenderAudioFrame(VeLivePlayer engine, VeLivePlayerAudioFrame audioFrame) {

        }

        @Override
        public void onFirstAudioFrameRender(VeLivePlayer engine, boolean isFirstFrame) {
        }

        @Override
        public void onFirstVideoFrameRender(VeLivePlayer engine, boolean isFirstFrame) {
        }

        @Override
        public void onVideoSizeChanged(VeLivePlayer engine, int width, int height) {
        }

        @Override
        public void onVideoRenderStall(VeLivePlayer engine, long accPlayTime) {

        }

        @Override
        public void onAudioRenderStall(VeLivePlayer engine, long accPlayTime) {

        }

        @Override
        public void onStreamFailedOpenSuperResolution(VeLivePlayer player, VeLivePlayerError error) {

        }

        @Override
        public void onStallStart(VeLivePlayer player) {
        }

        @Override
        public void onStallEnd(VeLivePlayer player) {
        }

        @Override
        public void onReceiveSeiMessage(VeLivePlayer player, String message) {
        }

        @Override
        public void onSnapshotComplete(VeLivePlayer player, Bitmap bitmap) {
        }
    };

    /**
     * The constructor is private, so the holder's instance is the only one. The live player is
     * built against the activity currently in the foreground. If that construction throws
     * NullPointerException, mLivePlayer stays null and every live method below returns early.
     */
    private VideoViewLiveUtil() {
        try {
            mLivePlayer = new VideoLiveManager(ForegroundCallbacks.currentActivity());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the on-demand layer stack in a fresh host, adding the layers in the order written
     * here. It then attaches the host, selects the display and binds a new controller.
     */
    private void initVodLayer() {
        //顶部信息展示的layer
        TitleBarLayer titleBarLayer = new TitleBarLayer();
        //进度条layer
        TimeProgressBarLayer timeProgressBarLayer = new TimeProgressBarLayer();
        // 创建LayerHost播放容器。
        layerHost = new VideoLayerHost(ForegroundCallbacks.currentActivity());
        // 手势
        gestureLayer = new GestureLayer();
        // 下拉刷新失败，播放失败视图
        tipsLayer = new TipsLayer();
        // 音频播放背景
        audioPlaybackBgLayer = new AudioPlaybackBgLayer();
        //上报vod
        progressReportingLiveBuriedPointLayer = new ProgressReportingLiveBuriedPointLayer();
        // The gesture, tips, audio background and reporting layers are kept in fields, so the
        // getters, dismissTipsLayer and pipMode can reach them. The FullScreenLayer and the other
        // layers are reachable only through the host; the fullScreenLayer field is not set here.
        layerHost.addLayer(gestureLayer);
        //全屏
        layerHost.addLayer(new FullScreenLayer());
        //字幕
        layerHost.addLayer(new SubtitleLayer());
        //封面
        layerHost.addLayer(new CoverLayer());
        //后台音频模式播放时播放器背景
        layerHost.addLayer(audioPlaybackBgLayer);
        //手势-亮度、音量信息
        layerHost.addLayer(new VolumeBrightnessDialogLayer());
        //手势-时间进度信息
        layerHost.addLayer(new TimeProgressDialogLayer());
        //底部显示的的进度条
        layerHost.addLayer(timeProgressBarLayer);
        //标题栏的样式
        layerHost.addLayer(titleBarLayer);
        // 多清晰度选择弹框
        layerHost.addLayer(new QualitySelectDialogLayer());
        // 多倍速选择弹框
        layerHost.addLayer(new SpeedSelectDialogLayer());
        //字幕选择
        layerHost.addLayer(new SubtitleSelectDialogLayer());
        //下拉刷新layer
        layerHost.addLayer(tipsLayer);
        layerHost.addLayer(new TipsLottieLayer());
        layerHost.addLayer(new SyncStartTimeLayer());
        //loading
        layerHost.addLayer(new LoadingLayer());

        layerHost.addLayer(new PlayErrorLayer());
        layerHost.addLayer(new PlayLivingCompleteLayer());
        layerHost.addLayer(progressReportingLiveBuriedPointLayer);
        // Both the title bar and the progress bar get setIsLiveStatues(true), even though this is
        // the on-demand stack.
        titleBarLayer.setSwitchAudioGone(false);
        //区分点播、直播
        titleBarLayer.setIsLiveStatues(true);
        timeProgressBarLayer.setIsLiveStatues(true);
        // 播放容器绑定到播放器容器中
        layerHost.attachToVideoView(videoView);
        // This setup selects display view 0, while the live setup selects 1.
        videoView.selectDisplayView(0);
        videoView.setDisplayMode(3);
        // Each on-demand setup creates a new controller bound to the new VideoView and replaces
        // any earlier controller.
        controller = new PlaybackController();
        controller.bind(videoView);
    }

    /**
     * Builds the live layer stack in a fresh host. Every layer is kept in a field, which the
     * getters return and which the status observer and courseLivePlay use. No PlaybackController
     * is created here.
     */
    private void initLiveLayer() {
        // 手势，左侧调解播放器亮度，右侧调节音量；
        gestureLiveLayer = new GestureLiveLayer();
        livingPauseLayer = new LivingPauseLayer();
        liveOverBgLayer = new LiveOverBgLayer();
        liveNotStartBgLayer = new LiveNotStartBgLayer();
        liveNotVipBgLayer = new LiveNotVipBgLayer();
        livingLayer = new LivingLayer();
        fullScreenLayer = new FullScreenLayer();
        loadingLivingLayer = new LoadingLivingLayer();
        progressReportingLivingBuriedPointLayer = new ProgressReportingLivingBuriedPointLayer();
        layerHost = new VideoLayerHost(ForegroundCallbacks.currentActivity());
        layerHost.addLayer(gestureLiveLayer);
        layerHost.addLayer(loadingLivingLayer);
        layerHost.addLayer(livingLayer);
        layerHost.addLayer(livingPauseLayer);
        layerHost.addLayer(fullScreenLayer);
        layerHost.addLayer(liveOverBgLayer);
        layerHost.addLayer(liveNotVipBgLayer);
        layerHost.addLayer(liveNotStartBgLayer);
        layerHost.addLayer(progressReportingLivingBuriedPointLayer);
        layerHost.attachToVideoView(videoView);
        // setLivePlayerAndPlay later takes this display view's surface holder by casting the view
        // to a SurfaceView.
        videoView.selectDisplayView(1);
    }

    /**
     * Holder-class idiom: the instance is created on the first call, and JVM class initialization
     * makes sure that happens only once.
     */
    public static VideoViewLiveUtil getInstance() {
        return VideoViewLiveUtilHolder.instance;
    }

    public VeLivePlayer getLivePlayer() {
        return mLivePlayer;
    }

    public PlaybackController getPlaybackController() {
        return controller;
    }

    public boolean isLiving() {
        return isLiving;
    }

    /**
     * Like the other live-player methods, this does nothing if constructing the player failed.
     */
    public void pauseLivePlayer() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    public void stopLivePlayer() {
        if (mLivePlayer != null) {
            mLivePlayer.stop();
        }
    }

    /**
     * Stops on-demand playback through the controller, which is null until the on-demand setup has
     * run.
     */
    public void stopLiveVodPlayer() {
        if (controller != null) {
            controller.stopPlayback();
        }
    }

    public VideoView getVideoView() {
        return videoView;
    }

    // 切换直播，点播；
    public void setVideoViewType(boolean isLiving) {
        // Each call makes a new VideoView, so a view obtained earlier from getVideoView is no
        // longer the one the layers attach to. Switching to live stops on-demand playback first.
        // Switching to on-demand stops the live player only if it is playing.
        videoView = new VideoView(ForegroundCallbacks.currentActivity());
        this.isLiving = isLiving;
        if (isLiving) {
            if (controller != null) {
                controller.stopPlayback();
            }
            initLiveLayer();
        } else {
            if (mLivePlayer != null && mLivePlayer.isPlaying()) {
                mLivePlayer.stop();
            }
            initVodLayer();
        }
    }

    /**
     * The layer getters return null until the setup for their mode has run. Because the fields are
     * never cleared, they keep returning the earlier mode's layers after a switch.
     */
    public LiveNotStartBgLayer getLiveNotStartBgLayer() {
        return liveNotStartBgLayer;
    }

    public ProgressReportingLiveBuriedPointLayer getProgressReportingLiveBuriedPointLayer() {
        return progressReportingLiveBuriedPointLayer;
    }

    public LiveOverBgLayer getLiveOverBgLayer() {
        return liveOverBgLayer;
    }

    /**
     * Only the live setup sets this field; the on-demand stack adds its own FullScreenLayer, which
     * is not stored here.
     */
    public FullScreenLayer getFullScreenLayer() {
        return fullScreenLayer;
    }

    public LivingLayer getLivingLayer() {
        return livingLayer;
    }

    public LiveNotVipBgLayer getLiveNotVipBgLayer() {
        return liveNotVipBgLayer;
    }

    public LivingPauseLayer getLivingPauseLayer() {
        return livingPauseLayer;
    }

    public GestureLiveLayer getGestureLiveLayer() {
        return gestureLiveLayer;
    }

    public GestureLayer getGestureLayer() {
        return gestureLayer;
    }

    /**
     * Dismisses only when the tips layer exists, which needs the on-demand setup, and is currently
     * showing.
     */
    public void dismissTipsLayer() {
        if (tipsLayer != null && tipsLayer.isShowing()) {
            tipsLayer.dismiss();
        }
    }

    /**
     * Passes the picture-in-picture state to the audio background layer from the on-demand setup;
     * it does nothing before that setup.
     */
    public void pipMode(boolean isPipMode) {
        if (audioPlaybackBgLayer != null) {
            audioPlaybackBgLayer.pipMode(isPipMode);
        }
    }

    public ProgressReportingLivingBuriedPointLayer getProgressReportingLivingBuriedPointLayer() {
        return progressReportingLivingBuriedPointLayer;
    }

    /**
     * Configures the live player and binds it to the VideoView's surface; a livePlayerPlay
     * overload starts the playback. It needs setVideoViewType(true) first, because videoView must
     * be non-null and the cast below needs a SurfaceView display view. When there is no display
     * view yet, the config and observer are still applied, but the surface and fill mode are not.
     */
    public void setLivePlayerAndPlay() {
        if (mLivePlayer == null) {
            return;
        }
        VeLivePlayerConfiguration config = new VeLivePlayerConfiguration();
        //启用获取统计信息 true-启用，false-禁用。默认值为 false
        config.enableStatisticsCallback = true;
        /*设置 onStatistics 回调消息的时间间隔，单位ms。默认值为1000
此参数的最小值单位为 1000/android 帧率，即 1000 / 60 ，
如果设置小于此值，内部会自动调整为最小值。
因此在默认的 60fps 流中设置 0 时会自动调整为 16ms*/
        config.statisticsCallbackInterval = 1;
        // 服务器下发的dns配置；；
        config.enableLiveDNS = true;
        mLivePlayer.setConfig(config);
        mLivePlayer.setObserver(mLivePlayerObserver);
        if (videoView.getDisplayView() == null) {
            return;
        }
        mLivePlayer.setSurfaceHolder(((SurfaceView) videoView.getDisplayView()).getHolder());
        mLivePlayer.setRenderFillMode(VeLivePlayerDef.VeLivePlayerFillMode.VeLivePlayerFillModeAspectFit);
    }

    /**
     * Starts a single stream; use the two-URL overload when a backup stream is wanted.
     */
    public void livePlayerPlay(String url) {
        if (mLivePlayer == null) {
            return;
        }
        mLivePlayer.setPlayUrl(url);
        mLivePlayer.play();
    }

    //当需要同时要播放多清晰度时，或者需要配置主备份时，使用 setPlayStreamData:url:
    public void livePlayerPlay(String mainUrl, String slaUrl) {
        if (mLivePlayer == null) {
            return;
        }
        // Both streams are declared as FLV at original resolution, one in the main list and one in
        // the backup list. Main-backup switching is turned on so the player can move to slaUrl.
        // The observer's onMainBackupSwitch callback does nothing when such a switch happens.
        VeLivePlayerStreamData.VeLivePlayerStream mainStream = new VeLivePlayerStreamData.VeLivePlayerStream();
        mainStream.url = mainUrl;
        mainStream.format = VeLivePlayerDef.VeLivePlayerFormat.VeLivePlayerFormatFLV;
        mainStream.resolution = VeLivePlayerDef.VeLivePlayerResolution.VeLivePlayerResolutionOrigin;
        mainStream.streamType = VeLivePlayerDef.VeLivePlayerStreamType.VeLivePlayerStreamTypeMain;

        VeLivePlayerStreamData.VeLivePlayerStream slaStream = new VeLivePlayerStreamData.VeLivePlayerStream();
        slaStream.url = slaUrl;
        slaStream.format = VeLivePlayerDef.VeLivePlayerFormat.VeLivePlayerFormatFLV;
        slaStream.resolution = VeLivePlayerDef.VeLivePlayerResolution.VeLivePlayerResolutionOrigin;
        slaStream.streamType = VeLivePlayerDef.VeLivePlayerStreamType.VeLivePlayerStreamTypeBackup;

        VeLivePlayerStreamData streamData = new VeLivePlayerStreamData();
        //打开主备切换功能. true-打开，false-关闭
        streamData.enableMainBackupSwitch = true;
        streamData.mainStreamList = new ArrayList<>();
        streamData.mainStreamList.add(mainStream);
        streamData.backupStreamList = new ArrayList<>();
        streamData.backupStreamList.add(slaStream);
        mLivePlayer.setPlayStreamData(streamData);
        mLivePlayer.play();
    }

    /**
     * Starts playback of mediaSource and makes sure the notification service is bound and showing.
     * Any exception, including one from a null mediaSource, is printed and swallowed, so a failure
     * partway through leaves the earlier steps done.
     */
    public void startAction(MediaSource mediaSource) {
        try {
            // Binds only if the service is not already running; serviceBound then tells stopAction
            // to unbind.
            if (!courseLivingServiceIsStart()) {
                Intent intent = new Intent(BaseApplication.getApp(), CourseLiveService.class);
                BaseApplication.getApp().bindService(intent, connection, Context.BIND_AUTO_CREATE);
                serviceBound = true;
            }
            // A source with an empty media id is not played, but the service and notification
            // steps still run.
            if (!TextUtils.isEmpty(mediaSource.getMediaId())) {
                videoView.bindDataSource(mediaSource);
                videoView.startPlayback();
            }
            // In picture-in-picture the notification step is skipped entirely.
            if (VodUtils.getInstance().isEnterPiP()) {
                return;
            }
            // bindService connects asynchronously, so the service is often not connected yet at
            // this point. The flag lets onServiceConnected show the notification once the
            // connection arrives.
            if (courseLiveService != null) {
                courseLiveService.updateNotificationShow(true);
            } else {
                showNotificationOnConnect = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the mini-bar session. It stops the live player, then stops the VideoView, unbinds,
     * closes the notification and clears live state.
     */
    public void stopAction() {
        if (mLivePlayer != null) {
            mLivePlayer.stop();
        }
        // Cleanup beyond stopping the live player runs only while the service is bound or a service
        // reference is held, so a second stopAction call does no more than stop the player.
        if (courseLiveService != null || serviceBound) {
            videoView.stopPlayback();
            BaseApplication.getApp().unbindService(connection);
            serviceBound = false;
            showNotificationOnConnect = false;
            if (courseLiveService != null) {
                courseLiveService.closeNotification();
            }
            courseLiveService = null;
            // The event is sticky, so a subscriber that registers later still learns that the
            // mini-bar controls are hidden.
            EventBus.getDefault().postSticky(new MiniBarControlShowEvent(false));
            // release live messages
            if (!TextUtils.isEmpty(LiveUtils.getInstance().getLiveIdStr())) {
                // The message manager is looked up by the current live id, so this release must
                // come before the id is reset at the end of this block.
                LiveMessageManager.getInstance(LiveUtils.getInstance().getLiveIdStr()).release();
            }
            // Resets the mode to live, the default, so the next session starts like a fresh
            // instance.
            isLiving = true;
            LiveUtils.getInstance().setLiveIdStr("");
        }
    }

    /**
     * Holds the single instance; this class loads on the first getInstance call.
     */
    private static class VideoViewLiveUtilHolder {
        private static final VideoViewLiveUtil instance = new VideoViewLiveUtil();
    }

    /**
     * Receives the CourseLiveService binder after startAction calls bindService.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            courseLiveBinder = (CourseLiveService.CourseLiveBinder) service;
            // A notification that startAction requested before the connection is shown now, once,
            // and the flag is cleared.
            courseLiveService = courseLiveBinder.getService();
            if (showNotificationOnConnect) {
                showNotificationOnConnect = false;
                courseLiveService.updateNotificationShow(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the binder is cleared. courseLiveService stays set, so stopAction's guard still
            // passes and stopAction still calls closeNotification on it.
            courseLiveBinder = null;
        }
    };
    /**
     * CourseLiveBinder
     **/
    private CourseLiveService.CourseLiveBinder courseLiveBinder;
    /**
     * CourseLiveService
     **/
    private CourseLiveService courseLiveService;
    /**
     * startAction sets this when it binds, and stopAction clears it.
     */
    private boolean serviceBound;
    /**
     * A pending request from startAction to show the notification once the service connects; it is
     * cleared on connect or by stopAction.
     */
    private boolean showNotificationOnConnect;

    /**
     * The check uses the fully qualified class name as a string, so the string must change if
     * CourseLiveService is renamed or moved.
     */
    public boolean courseLivingServiceIsStart() {
        return DeviceUtils.isServiceRunning(BaseApplication.getApp(), "com.luojilab.bschool.ui.minibar.CourseLiveService");
    }

    /**
     * Resumes or pauses the live stream and reports the change. Asking to play while already
     * playing does nothing. Asking to pause always pauses and reports, even when already paused.
     * The play branch needs the live setup, because it dismisses livingPauseLayer without a null
     * check.
     */
    public void courseLivePlay(boolean isPlay) {
        if (mLivePlayer == null) {
            return;
        }
        if (isPlay && !mLivePlayer.isPlaying()) {
            livingPauseLayer.dismiss();
            mLivePlayer.play();
            if (progressReportingLivingBuriedPointLayer != null) {
                progressReportingLivingBuriedPointLayer.reportResume();
            }
        } else if (!isPlay) {
            mLivePlayer.pause();
            if (progressReportingLivingBuriedPointLayer != null) {
                progressReportingLivingBuriedPointLayer.reportPause();
            }
        }
    }
}
