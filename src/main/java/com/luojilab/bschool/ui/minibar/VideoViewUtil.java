/*
 * Keeps one process-wide video player with its layer stack and playback controller, and ties
 * playback to a bound course notification service. startAction binds the service, plays a source
 * and posts sticky mini-bar events. The service reference arrives later through the connection
 * callback, which flushes any notification data queued in the meantime, and stopAction undoes all
 * of this. Previous and next navigation moves the course index held by VodUtils.
 * onCourseAudioVideoSwitchingEvent then rebuilds the media source from the cached course, updates
 * the shared VodUtils state and posts events for the mini bar, the web page and the notification.
 */
package com.luojilab.bschool.ui.minibar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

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
import com.bytedance.volc.vod.scenekit.ui.video.layer.ProgressReportingBuriedPointLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SubtitleLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SyncStartTimeLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TimeProgressBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLottieLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TitleBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.CatalogSelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.QualitySelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.SpeedSelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.SubtitleSelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.VolumeBrightnessDialogLayer;
import com.luojilab.bschool.data.event.MiniBarControlShowEvent;
import com.luojilab.bschool.data.event.MiniBarUpdateAvatarEvent;
import com.luojilab.bschool.data.event.WebviewCourseIsPlayingEvent;
import com.luojilab.bschool.ui.videocourse.CourseVodService;
import com.luojilab.bschool.ui.videocourse.VideoCourseActivity;
import com.luojilab.common.event.course.CourseCallWebEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.utils.DeviceUtils;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public class VideoViewUtil {
   protected VideoView videoView;//播放器控件
    private TimeProgressBarLayer timeProgressBarLayer;
    private GestureLayer gestureLayer;//音量、亮度
    private TipsLayer tipsLayer;//快进快退
    private PlaybackController controller;
    private ProgressReportingBuriedPointLayer progressReportingBuriedPointLayer;
    private AudioPlaybackBgLayer audioPlaybackBgLayer;//音频模式封面图
    private SubtitleLayer subtitleLayer;//字幕
    private TitleBarLayer titleBarLayer;
    private CourseVodService.CourseVodBinder courseVodBinder;
    private CourseVodService courseVodService;
    private boolean isAudio;
    private boolean serviceBound;
    /**
     * Holds the data from a startAction call made before the service connected. onServiceConnected
     * clears it after showing it, and stopAction clears it when the binding is dropped.
     */
    private CourseDetailsBean.ArticleListDTO pendingNotificationData;

    /**
     * Only NullPointerException is caught here. If one is thrown, every field assigned after the
     * failing step stays null, which is why the layer methods below check for null before use.
     */
    private VideoViewUtil(){
        try {
            // The view lives as long as the process and moves between screens, so it is built on
            // the application context: it keeps no activity alive and needs none in front.
            videoView = new VideoView(BaseApplication.getAppContext());

            timeProgressBarLayer=new TimeProgressBarLayer();
            gestureLayer=new GestureLayer();
            tipsLayer=new TipsLayer();
            subtitleLayer=new SubtitleLayer();
            audioPlaybackBgLayer=new AudioPlaybackBgLayer();
            progressReportingBuriedPointLayer=new ProgressReportingBuriedPointLayer();
            titleBarLayer=new TitleBarLayer();

            // Layers kept in fields can be reached later by the methods below. The others are
            // created inline and cannot be reached once attached. All of them go onto the host in
            // this sequence, and attachToVideoView then hangs the whole stack on the shared view.
            VideoLayerHost layerHost = new VideoLayerHost(BaseApplication.getAppContext());
            layerHost.removeAllLayers();
            layerHost.addLayer(gestureLayer);
            layerHost.addLayer(new FullScreenLayer());
            layerHost.addLayer(audioPlaybackBgLayer);
            layerHost.addLayer(subtitleLayer);
            layerHost.addLayer(new CoverLayer());
            layerHost.addLayer(new VolumeBrightnessDialogLayer());
            layerHost.addLayer(new TimeProgressDialogLayer());
            layerHost.addLayer(timeProgressBarLayer);
            layerHost.addLayer(titleBarLayer);
            layerHost.addLayer(new QualitySelectDialogLayer());
            layerHost.addLayer(new SpeedSelectDialogLayer());
            layerHost.addLayer(new SubtitleSelectDialogLayer());
            layerHost.addLayer(new CatalogSelectDialogLayer());
            layerHost.addLayer(new TipsLottieLayer());
            layerHost.addLayer(tipsLayer);
            layerHost.addLayer(new SyncStartTimeLayer());
            layerHost.addLayer(new LoadingLayer());
            layerHost.addLayer(new PlayErrorLayer());
            layerHost.addLayer(progressReportingBuriedPointLayer);
            layerHost.attachToVideoView(videoView);

            videoView.selectDisplayView(0);
            videoView.setDisplayMode(3);

            // The controller is bound to the same view, and seekTo reaches the player through it.
            controller = new PlaybackController();
            controller.bind(videoView);
            timeProgressBarLayer.animateShow(false);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The holder class is initialised by the JVM on the first getInstance call, so the constructor
     * runs once, lazily, and initialisation is thread-safe without explicit locking.
     */
    private static class VideoViewUtilHolder {
        private static final VideoViewUtil instance = new VideoViewUtil();
    }

    public static VideoViewUtil getInstance(){
        return VideoViewUtilHolder.instance;
    }

    public VideoView getVideoView(){
        return videoView;
    }

    public ProgressReportingBuriedPointLayer getProgressReportingBuriedPointLayer(){
        return progressReportingBuriedPointLayer;
    }

    public PlaybackController getPlaybackController(){
        return controller;
    }

    //绑定服务、播放
    public void startAction(MediaSource mediaSource, CourseDetailsBean.ArticleListDTO data, boolean isRadioClick){
        try {
            // serviceBound records that a bind was requested, whether or not the connection has
            // arrived, and stopAction relies on it.
            Intent playIntent = new Intent(BaseApplication.getApp(), CourseVodService.class);
            BaseApplication.getApp().bindService(playIntent, connection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
            videoView.bindDataSource(mediaSource);
            videoView.startPlayback();

            // isRadioClick picks which form of the show event is posted. Because it is sticky, a
            // mini bar that registers later still receives the latest state.
            if (isRadioClick){
                EventBus.getDefault().postSticky(new MiniBarControlShowEvent(true,false));
            }else {
                EventBus.getDefault().postSticky(new MiniBarControlShowEvent(false));
            }
            // bindService connects asynchronously, so courseVodService is set only when
            // onServiceConnected runs later; until then the data is kept and shown on connect.
            // Any exception thrown in this block is printed and dropped, and nothing after the
            // failing step runs.
            if (courseVodService != null) {
                courseVodService.updateNotificationShow(data,true);
            } else {
                pendingNotificationData = data;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //停止播放、解绑服务
    public void stopAction(){
        // The check ties this to a requested binding, connected or not. Clearing serviceBound
        // afterwards makes a second call a no-op, which also keeps unbindService from running
        // twice on the same connection.
        if (serviceBound){
            // Playback stops before the unbind, while any connected service is still bound.
            videoView.stopPlayback();
            BaseApplication.getApp().unbindService(connection);
            serviceBound = false;
            pendingNotificationData = null;
            if (courseVodService != null) {
                courseVodService.closeNotification();//关闭通知栏
            }
            courseVodService = null;
            EventBus.getDefault().postSticky(new MiniBarControlShowEvent(false));
        }
    }

    //暂停或继续播放
    public void pauseOrContinueMusic(boolean play) {
        // Before the service has connected the call is dropped silently, so nothing queues it the
        // way startAction queues notification data.
        if (courseVodService != null) {
            courseVodService.pauseOrContinueMusic(play);
        }
    }

    //隐藏手势控制view
    public void dismissController(){
        if (gestureLayer != null) {
            gestureLayer.dismissController();
        }
    }

    //音频画中画模式是否隐藏歌词、title 等
    public void pipMode(boolean isAudioPipModel){
        // Either layer may be null if the constructor stopped early.
        if (audioPlaybackBgLayer != null){
            audioPlaybackBgLayer.pipMode(isAudioPipModel);
        }
        if (titleBarLayer != null){
            titleBarLayer.pipMode(isAudioPipModel);
        }
    }

    //隐藏快进 快退 提示框
    public void dismissTipsLayer(){
        // Dismissing only when showing avoids calling dismiss on a hidden layer.
        if (tipsLayer != null && tipsLayer.isShowing()){
            tipsLayer.dismiss();
        }
    }
    //关闭视频字幕
    public void dismissSubtitleLayer(){
        // Symmetric with showSubtitleLayer: each acts only when the visibility would actually
        // change.
        if (subtitleLayer != null && subtitleLayer.isShowing()){
            subtitleLayer.dismiss();
        }
    }

    //打开视频字幕
    public void showSubtitleLayer(){
        if (subtitleLayer != null && !subtitleLayer.isShowing()){
            subtitleLayer.animateShow(false);
        }
    }


    /**
     * Android delivers these callbacks on the main thread. The cast assumes CourseVodService
     * returns its own CourseVodBinder from onBind.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            courseVodBinder = (CourseVodService.CourseVodBinder) service;
            courseVodService = courseVodBinder.getService();
            // Flushes the data that startAction queued while the bind was still in flight, then
            // clears it so it is shown only once.
            if (pendingNotificationData != null) {
                courseVodService.updateNotificationShow(pendingNotificationData,true);
                pendingNotificationData = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the binder is cleared. courseVodService keeps its last value until stopAction
            // sets it to null, so the null checks elsewhere still see the old service.
            courseVodBinder = null;
        }
    };

    //通知栏服务是否已启动
    public boolean musicServiceIsStart(){
        // Looks the service up by class name through DeviceUtils, so the answer does not depend on
        // serviceBound or on whether this object holds a connection.
        return DeviceUtils.isServiceRunning(BaseApplication.getApp(), "com.luojilab.bschool.ui.videocourse.CourseVodService");
    }

    //更新通知栏服务
    public void updateNotificationShow(CourseDetailsBean.ArticleListDTO data){
        // Like pauseOrContinueMusic, this does nothing until the service has connected.
        if (courseVodService != null) {
            courseVodService.updateNotificationShow(data,true);
        }
    }

    //通知栏 上一曲下一曲点击事件
    public void coursePlayNotificationNextEvent(boolean isNext) {
        // true moves forward and false moves back. Both paths end in
        // onCourseAudioVideoSwitchingEvent when the index changes.
        if (isNext) {
            nextCourse();
        } else {
            prevCourse();
        }
    }

    //上一课
    private void prevCourse(){
        // The index is shared through VodUtils. At index 2 it becomes 1 and the new course plays;
        // at index 0 only the toast appears.
        if (VodUtils.getInstance().getCourseIndex() > 0) {
            VodUtils.getInstance().setCourseIndex(VodUtils.getInstance().getCourseIndex() - 1);
            onCourseAudioVideoSwitchingEvent();
        } else {
            ToastUtils.showToastWithApplicationContext("当前已是第一个");
        }
    }

    //下一课
    private void nextCourse(){
        CourseDetailsBean courseCache = VodUtils.getInstance().getCourseCache();
        // With 5 articles the last index is 4: index 4 shows the toast and index 3 moves to 4.
        // With an empty list size minus one is -1, so any index from 0 up hits the toast and the
        // index never grows.
        if (VodUtils.getInstance().getCourseIndex() >= courseCache.getArticle_list().size() - 1) {
            ToastUtils.showToastWithApplicationContext("已经是最后一个了");
        } else {
            VodUtils.getInstance().setCourseIndex(VodUtils.getInstance().getCourseIndex() + 1);
            onCourseAudioVideoSwitchingEvent();
        }
    }

    public void onCourseAudioVideoSwitchingEvent() {
        CourseDetailsBean courseDetailsBean = VodUtils.getInstance().getCourseCache();
        // The current VodUtils index must lie within the cached article list, otherwise get
        // throws. prevCourse and nextCourse keep it in range before calling here.
        CourseDetailsBean.ArticleListDTO data = courseDetailsBean.getArticle_list().get(VodUtils.getInstance().getCourseIndex());
        VodUtils.getInstance().setRadioMode(false);
        VodUtils.getInstance().setCourseId(data.getId());
        // class_id is stored as a string and parsed here. A non-numeric value throws
        // NumberFormatException, which nothing in this method catches.
        VodUtils.getInstance().setClassId(Long.parseLong(data.getClass_id()));
        VodUtils.getInstance().setCourseClassCover(courseDetailsBean.getClassBean().getSquare_img());

        MediaSource mediaSource;
        // Only type 1 is treated as audio; every other value takes the video branch. The result is
        // also kept in isAudio for isAudio().
        isAudio = data.getType() == 1;
        if (isAudio) {
            VodUtils.getInstance().setRadio(true);
            VodUtils.getInstance().setClassType("audio");
            VodUtils.getInstance().setCourseCover(data.getAudio().getCover_img());
            int duration = data.getAudio().getDuration();
            double listenProgress = data.getAudio().getListen_progress();
            // The pair carries the saved listen progress as a double and the total duration as an
            // int, taken from the audio or video part that matches the chosen branch.
            VodUtils.getInstance().setProgressAndDuration(new Pair<>(listenProgress, duration));
            // The caption URL is cleared for audio so a subtitle URL left by an earlier video
            // course is not reused.
            VodUtils.getInstance().setCaptionUrl("");
            mediaSource = VideoCourseActivity.createDrmAudioSource(data.getAudio().getMp3_play_url(),data.getAudio().getToken(),data.getAudio().getToken_version());
        }else {
            VodUtils.getInstance().setRadio(false);
            VodUtils.getInstance().setClassType("video");
            VodUtils.getInstance().setCourseCover(data.getVideo().getCover_img());
            int duration = data.getVideo().getDuration();
            double listenProgress = data.getVideo().getListen_progress();
            VodUtils.getInstance().setProgressAndDuration(new Pair<>(listenProgress, duration));
            VodUtils.getInstance().setCaptionUrl(data.getVideo().getCaption());
            VodUtils.getInstance().setSubtitleType(false,data.getVideo().getIs_ai());
            mediaSource = VideoCourseActivity.createDrmVideoMediaSource(data.getVideo());
        }
        VodUtils.getInstance().setCourseTitleAndAvatar(data.getTitle(), courseDetailsBean.getClassBean().getSquare_img());
        VodUtils.getInstance().setCourseTypeAndId(data.getProduct_type()+"",data.getId());
        // Binds the new source to the same view and starts it. The service binding from
        // startAction is reused rather than requested again.
        videoView.bindDataSource(mediaSource);
        videoView.startPlayback();

        // The events posted below tell the web page, the notification and the mini bar that the
        // course changed. They are plain posts, so only subscribers registered at this moment
        // receive them.
        EventBus.getDefault().post(new WebviewCourseIsPlayingEvent(data));//网页播放

        VideoCourseActivity.networkPrompt();
        VodUtils.getInstance().setVodActivePauseStatues(false);

        EventBus.getDefault().post(new CourseCallWebEvent(data));

        EventBus.getDefault().post(new CoursePlayNotificationEvent(true));

        // getInstance returns this same object, so this is the null-checked notification update
        // above. It reaches the notification only if the service is already connected.
        VideoViewUtil.getInstance().updateNotificationShow(data);

        EventBus.getDefault().post(new MiniBarUpdateAvatarEvent());//迷你播放条更新头像

    }

    public void seekTo(int msec){
        // Locks on the singleton, but no other method here takes that lock, so it only serialises
        // concurrent seekTo calls. Before any player exists the call is a no-op.
        synchronized (VideoViewUtilHolder.instance) {
            if (controller.player() != null) {
                controller.player().seekTo(msec);
            }
        }
    }

    /**
     * Set by onCourseAudioVideoSwitchingEvent or by setAudio. startAction does not change it, so
     * it can describe an earlier course.
     */
    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

}
