/*
 * Plays one short video full screen. The media id and security token come in as intent extras,
 * which goToVideoViewingShortActivity sets. initWorkspaceAction stacks the player's overlay layers
 * on the video view and asks the view model for media info. When the view model publishes a format
 * bean, the observer picks a direct URL source or an id-and-token source, binds it and starts
 * playback. An AUDIOFOCUS_LOSS event is posted on entry and AUDIOFOCUS_GAIN on destroy, so other
 * EventBus listeners can step aside and then come back.
 */
package com.luojilab.bschool.ui.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.volc.vod.scenekit.ui.video.layer.CoverLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.FullScreenLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LoadingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayCompleteLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayErrorLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SyncStartTimeLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TipsLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.TitleBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.MoreDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.SubtitleSelectDialogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.TimeProgressBarShortLayer;
import com.gyf.immersionbar.ImmersionBar;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.VideoViewingViewModel;
import com.luojilab.bschool.databinding.ActivityVideoViewingShortBinding;
import com.luojilab.common.event.course.AudioFocusChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 短视频播放页面
 */
public class VideoViewingShortActivity extends BaseActivity<VideoViewingViewModel, ActivityVideoViewingShortBinding> {
    /**
     * Extra keys shared by goToVideoViewingShortActivity and initWorkspaceAction, so both sides
     * must use these constants.
     */
    public static final String VIDEO_MEDIA_ID = "media_id";
    public static final String VIDEO_SECURITY_TOKEN = "security_token";
    /**
     * Not an extra key: it is compared with formatsBean.getFormat() to choose a direct URL source.
     */
    public static final String VIDEO_RESOURCES_TYPE = "mp4";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_viewing_short;
    }

    @Override
    protected void processLogic() {
        // Light status bar text on black, with content fitted below the system bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.black)
                .fitsSystemWindows(true).init();
    }

    @Override
    public void initWorkspaceAction() {
        String mediaId = getIntent().getStringExtra(VIDEO_MEDIA_ID);
        String securityToken = getIntent().getStringExtra(VIDEO_SECURITY_TOKEN);

        // With no media id nothing is set up: no layers, no request, no loss event, so the screen
        // stays blank; onDestroy still posts the gain event.
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }

        // Layers are collected on the host and then attached to the video view; onBackPressed
        // reaches them later through binding.videoView.layerHost().
        VideoLayerHost mVideoLayerHost = new VideoLayerHost(this);
        mVideoLayerHost.addLayer(new GestureLayer());
        mVideoLayerHost.addLayer(new FullScreenLayer());
        mVideoLayerHost.addLayer(new CoverLayer());
        mVideoLayerHost.addLayer(new TimeProgressBarShortLayer(true));
        mVideoLayerHost.addLayer(new TitleBarLayer(true));
        mVideoLayerHost.addLayer(new SubtitleSelectDialogLayer());
        mVideoLayerHost.addLayer(new MoreDialogLayer());
        mVideoLayerHost.addLayer(new TipsLayer());
        mVideoLayerHost.addLayer(new SyncStartTimeLayer());
        mVideoLayerHost.addLayer(new LoadingLayer());
        mVideoLayerHost.addLayer(new PlayErrorLayer());
        mVideoLayerHost.addLayer(new PlayCompleteLayer(true));
        mVideoLayerHost.attachToVideoView(binding.videoView);
        binding.videoView.selectDisplayView(0);
        binding.videoView.setDisplayMode(3);

        // The request goes out before the observer is added, but LiveData hands its latest value
        // to a new observer once the activity is started, so an early reply is not lost.
        viewModel.requestMediaInfo(mediaId, securityToken);
        // The controller is not kept in a field; onPause and onDestroy act through the video view.
        new PlaybackController().bind(binding.videoView);
        viewModel.getFormatsBeanLiveData().observe(this, formatsBean -> {
            MediaSource item;
            // Example: format "mp4" gives a URL source from getUrl(); any other format, including
            // null, gives an id source built from the id and auth token.
            if (VIDEO_RESOURCES_TYPE.equals(formatsBean.getFormat())) {
                item = createDirectUrlSimpleMediaSource(formatsBean.getUrl());
            } else {
                item = createVidMediaSource(formatsBean.getVolc_id(), formatsBean.getVolc_play_auth_token());
            }
            // Every emission rebinds and restarts, so a second format bean replaces the video that
            // is playing.
            binding.videoView.bindDataSource(item);
            binding.videoView.startPlayback();
        });

        // Other players subscribed on EventBus see a permanent loss; onDestroy posts the matching
        // gain.
        EventBus.getDefault().post(new AudioFocusChangeEvent(AudioManager.AUDIOFOCUS_LOSS));
    }

    private MediaSource createDirectUrlSimpleMediaSource(String path) {
        // Only the URL is supplied; the other two arguments are null.
        return MediaSource.createUrlSource(null, path, null);
    }

    private MediaSource createVidMediaSource(String mediaId, String securityToken) {
        return MediaSource.createIdSource(mediaId, securityToken);
    }

    public static void goToVideoViewingShortActivity(Context context, String mediaId, String securityToken) {
        Intent intent = new Intent();
        intent.setClass(context, VideoViewingShortActivity.class);
        intent.putExtra(VIDEO_MEDIA_ID, mediaId);
        intent.putExtra(VIDEO_SECURITY_TOKEN, securityToken);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused each time the activity leaves the foreground.
        binding.videoView.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.videoView.stopPlayback();
        // Sent after playback stops, so listeners may take audio back.
        EventBus.getDefault().post(new AudioFocusChangeEvent(AudioManager.AUDIOFOCUS_GAIN));
    }

    @Override
    public void onBackPressed() {
        // Dialog and full screen layers get the back press first; the activity closes only if no
        // layer consumes it.
        if (binding.videoView.layerHost() != null) {
            if (binding.videoView.layerHost().onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

}
