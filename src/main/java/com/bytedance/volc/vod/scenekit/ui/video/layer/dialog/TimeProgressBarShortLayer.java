/*
 * Shows a seek bar with play/pause, mute and full-screen controls over the video, in two layouts
 * chosen by play scene. Scene 5, which the code treats as full screen, uses a panel inflated from
 * a ViewStub; any other scene uses the half-screen bar. createView wires the seek-bar callbacks.
 * show(), scene changes and lock changes all go through syncState and sync, which re-theme the
 * view and refresh progress and quality. A playback listener added on controller binding feeds
 * progress and buffering into the seek bar, and dismisses the layer on several event codes. Mute
 * state is stored through VodUtils and shown on the mute icon of the current scene, and progress
 * is posted on EventBus for a mini bar.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.event.InfoBufferingUpdate;
import com.bytedance.playerkit.player.event.InfoProgressUpdate;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.L;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.AudioPlaybackBgLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.FullScreenLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.ui.widgets.MediaSeekBar;
import com.bytedance.volc.vod.scenekit.utils.TimeUtils;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.luojilab.common.event.MiniBarProgressEvent;
import com.luojilab.common.event.MiniBarProgressUpdateEvent;
import com.luojilab.common.event.course.CourseCatalogEvent;
import com.luojilab.common.event.course.CourseFullScreenEvent;
import com.luojilab.common.event.course.CoursePlayNextEvent;
import com.luojilab.common.utils.glide.GlideUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;
import com.luojilab.ddlibrary.application.BaseApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A single instance keeps both layouts' widgets, and one-time flags stop a later scene switch from
 * looking up views or wiring listeners again.
 */
public class TimeProgressBarShortLayer extends AnimateLayer {

    /**
     * Half-screen play button. It is hidden whenever the full-screen layout is applied.
     */
    private ImageView coursePlay;
    private ImageView courseMute;
    private MediaSeekBar mSeekBar;
    private LinearLayoutCompat llc_fromUser;
    private TextView actv_remaining;
    private TextView atv_currentPosition;
    /**
     * Cached player, refreshed on each show(). It stays null until the first show, so the seek and
     * mute handlers do nothing before then.
     */
    private Player player;
    /**
     * Taken at construction. If it is null then, syncState fetches it again the next time it runs.
     */
    private PlaybackController controller = controller();

    /**
     * Each flag is set the first time its layout is applied. Later switches only change visibility
     * and sizes.
     */
    private boolean mFullScreenInit, mHalfScreenInit;
    /**
     * This field and the viewstub widgets below are null until initFullScreen first runs in scene
     * 5.
     */
    private ViewStub mInteractViewStub;
    private View mInteractLayout;
    private ImageView viewstubCoursePlay;
    private ImageView viewstubCourseNext;
    private ImageView viewstubCourseMute;
    private TextView viewstubCourseResolutionRatio;
    private TextView viewstubCourseDirectory;
    /**
     * Loaded from the course cache in initFullScreen. The next button and the handling of event
     * 2004 read its article list to find the last index.
     */
    private CourseDetailsBean courseDetailsBean;
    private View mFullScreen;
    /**
     * When true, the half-screen full-screen and mute buttons are hidden and playback is forced
     * unmuted.
     */
    private boolean isShort = false;

    /**
     * Hides both mute icons, and the next button when the full-screen panel is first built.
     * createView and both layout setups read it, so it must be set before the view is created to
     * take effect there.
     */
    private boolean isLive;

    /**
     * Unlike the isShort constructor, this one calls setIgnoreLock(true).
     */
    public TimeProgressBarShortLayer() {
        setIgnoreLock(true);
    }

    public TimeProgressBarShortLayer(boolean isShort) {
        this.isShort = isShort;
    }

    @Override
    protected View createView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.vevod_time_progress_bar_layer, container, false);
        coursePlay = view.findViewById(R.id.iv_course_play);
        courseMute = view.findViewById(R.id.iv_course_mute);
        mSeekBar = view.findViewById(R.id.mediaSeekBar);
        llc_fromUser = view.findViewById(R.id.llc_fromUser);
        actv_remaining = view.findViewById(R.id.actv_remaining);
        atv_currentPosition = view.findViewById(R.id.atv_currentPosition);

        // isLive is read only once here, so it has to be set before the view is created.
        if (isLive) {
            courseMute.setVisibility(View.GONE);
        }

        coursePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleProgressPlayPause();
            }
        });
        courseMute.setOnClickListener(v -> setCourseMute());
        // A drag shows the position overlay, updates it while peeking, then hides it and seeks on
        // release. Each step also keeps the gesture layer's controller visible.
        mSeekBar.setOnSeekListener(new MediaSeekBar.OnUserSeekListener() {
            @Override
            public void onUserSeekStart(long start) {
                if (player == null) return;
                // The trailing slash makes the two labels read as "position/duration".
                atv_currentPosition.setText(TimeUtils.time2String(start) + "/");
                actv_remaining.setText(TimeUtils.time2String(player.getDuration()));
                llc_fromUser.setVisibility(View.VISIBLE);
                showControllerLayers();
            }

            @Override
            public void onUserSeekPeeking(long peeking) {
                atv_currentPosition.setText(TimeUtils.time2String(peeking) + "/");
                showControllerLayers();
            }

            @Override
            public void onUserSeekStop(long start, long end) {
                if (player == null) return;
                llc_fromUser.setVisibility(View.GONE);
                // The seek is applied only while the player is in a playback state. A completed
                // player is started first and then sought. For example, a release at 30000 on a
                // finished video calls start() and then seekTo(30000), and the new position is
                // posted to the mini bar narrowed to int.
                if (player.isInPlaybackState()) {
                    if (player.isCompleted()) {
                        player.start();
                        player.seekTo(end);
                    } else {
                        player.seekTo(end);
                    }
                    EventBus.getDefault().post(new MiniBarProgressEvent((int) end));
                }
                showControllerLayers();
            }
        });
        syncTheme(view);
        return view;
    }

    /**
     * Live streams skip this entirely. With isShort, the player is forced unmuted and the unmuted
     * icon is shown, while the stored preference stays as it is. For example, stored muted plus
     * isShort gives setMuted(false).
     */
    private void initMute() {
        if (!isLive) {
            if (player != null) {
                boolean isMuted = VodUtils.getInstance().getMuteStatues();
                setMutePic(!isShort && isMuted);
                player.setMuted(!isShort && isMuted);
            }
        }
    }

    /**
     * A playing player pauses; a paused or completed one starts. Any other state is only logged.
     * The audio background animation is switched to match. With no cached player it starts
     * playback instead, and with no layer host it does nothing.
     */
    public void toggleProgressPlayPause() {
        if (player != null) {
            VideoLayerHost videoLayerHost = layerHost();
            if (videoLayerHost != null) {
                AudioPlaybackBgLayer audioPlaybackBgLayer = videoLayerHost.findLayer(AudioPlaybackBgLayer.class);
                if (player.isPlaying()) {
                    if (audioPlaybackBgLayer != null) {
                        audioPlaybackBgLayer.setPlayAnimation(false);
                    }
                    player.pause();
                } else if (player.isPaused() || player.isCompleted()) {
                    if (audioPlaybackBgLayer != null) {
                        audioPlaybackBgLayer.setPlayAnimation(true);
                    }
                    player.start();
                } else {
                    L.e(this, "wrong state", player.dump());
                }
            }
        } else {
            startPlayback();
        }
    }

    /**
     * 设置课程的静音
     */
    private void setCourseMute() {
        // Does nothing before show() has cached a player. Otherwise it flips the player's mute,
        // stores the new value and updates the icon, so both layouts keep one shared state.
        if (player == null) return;
        boolean isMute = player.isMuted();
        player.setMuted(!isMute);
        VodUtils.getInstance().setMuteStatues(!isMute);
        setMutePic(!isMute);
    }

    /**
     * 设置课程静音的图片
     */
    private void setMutePic(boolean b) {
        // In scene 5 the icon is the panel's, which exists only after initFullScreen.
        // initFullScreen calls initMute after inflating the panel, so the target is set by then.
        if (playScene() == 5) {
            if (b) {
                GlideUtils.getInstance().loadRes(BaseApplication.getApp(), viewstubCourseMute, R.drawable.course_mute);
            } else {
                GlideUtils.getInstance().loadRes(BaseApplication.getApp(), viewstubCourseMute, R.drawable.course_unmute);
            }
        } else {
            if (b) {
                GlideUtils.getInstance().loadRes(BaseApplication.getApp(), courseMute, R.drawable.course_mute);
            } else {
                GlideUtils.getInstance().loadRes(BaseApplication.getApp(), courseMute, R.drawable.course_unmute);
            }
        }
    }

    /**
     * Called during seeks so the controls stay visible while the user drags.
     */
    public void showControllerLayers() {
        VideoLayerHost videoLayerHost = layerHost();
        if (videoLayerHost != null) {
            GestureLayer gestureLayer = videoLayerHost.findLayer(GestureLayer.class);
            if (gestureLayer != null) {
                gestureLayer.showController();
            }
        }
    }

    /**
     * Picks the layout for the current play scene. It runs on every sync, so each branch must be
     * safe to repeat.
     */
    private void syncTheme(View view) {
        if (view == null) {
            return;
        }
        if (playScene() == 5) {
            initFullScreen(view);
        } else {
            initHalfScreen(view);
        }
    }

    /**
     * The first call looks up and wires the full-screen button. Every call then hides the
     * full-screen panel if one was inflated, restores the half-screen buttons, and sizes the seek
     * bar to 44dp high with 10dp side margins.
     */
    private void initHalfScreen(View view) {
        if (!mHalfScreenInit) {
            mHalfScreenInit = true;
            mFullScreen = view.findViewById(R.id.fullScreen);
            mFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullScreenLayer.enterFullScreen(videoView());
                }
            });
        }
        if (mFullScreenInit) {
            if (mInteractLayout != null) {
                mInteractLayout.setVisibility(View.GONE);
            }
        }
        initMute();
        coursePlay.setVisibility(View.VISIBLE);
        if (isShort) {
            mFullScreen.setVisibility(View.GONE);
            courseMute.setVisibility(View.GONE);
        } else {
            mFullScreen.setVisibility(View.VISIBLE);
            if (!isLive) {
                courseMute.setVisibility(View.VISIBLE);
            }
        }
        mSeekBar.setTextVisibility(true);
        mSeekBar.setSeekEnabled(true);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSeekBar.getLayoutParams();
        if (params != null) {
            params.height = (int) UIUtils.dip2Px(context(), 44);
            params.leftMargin = (int) UIUtils.dip2Px(context(), 10);
            params.rightMargin = (int) UIUtils.dip2Px(context(), 10);
            mSeekBar.setLayoutParams(params);
        }
    }

    /**
     * The stub is inflated only once, because a ViewStub is removed from its parent when inflated
     * and cannot be inflated again. That is why all panel lookups and listeners sit behind
     * mFullScreenInit.
     */
    private void initFullScreen(View view) {
        if (!mFullScreenInit) {
            mFullScreenInit = true;
            mInteractViewStub = view.findViewById(R.id.interact_stub);
            mInteractLayout = mInteractViewStub.inflate();
            viewstubCoursePlay = mInteractLayout.findViewById(R.id.viewstub_course_play);
            viewstubCourseNext = mInteractLayout.findViewById(R.id.viewstub_course_next);
            viewstubCourseMute = mInteractLayout.findViewById(R.id.viewstub_course_mute);
            viewstubCourseResolutionRatio = mInteractLayout.findViewById(R.id.viewstub_course_resolution_ratio);
            viewstubCourseDirectory = mInteractLayout.findViewById(R.id.viewstub_course_directory);
            // The directory button is hidden here, and no other code in this class shows it again.
            viewstubCourseDirectory.setVisibility(View.GONE);
            if (player != null) {
                viewstubCoursePlay.setSelected(player.isPlaying());
            }
            // This initial visibility is replaced when sync later runs syncQuality, which decides
            // from the track count.
            if (VodUtils.getInstance().getRadio()) {
                viewstubCourseResolutionRatio.setVisibility(View.GONE);
            } else {
                viewstubCourseResolutionRatio.setVisibility(View.VISIBLE);
            }
            if (isLive) {
                viewstubCourseMute.setVisibility(View.GONE);
            }
            viewstubCoursePlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleProgressPlayPause();
                }
            });

            // The article list of the cached course is read directly, so the cache must be
            // populated before full screen is entered. For example, with 5 articles and index 4,
            // the next button is hidden.
            courseDetailsBean = VodUtils.getInstance().getCourseCache();
            // The "next" button is hidden for live streams and on the last article of the course
            if (isLive || VodUtils.getInstance().getCourseIndex() == (courseDetailsBean.getArticle_list().size() - 1)) {
                viewstubCourseNext.setVisibility(View.GONE);
            } else {
                viewstubCourseNext.setVisibility(View.VISIBLE);
            }
            viewstubCourseNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is bounded again at click time and advanced before the event is
                    // posted, so listeners read the new index. For example, index 2 of 5 becomes
                    // 3, while index 4 of 5 does nothing.
                    if (VodUtils.getInstance().getCourseIndex() < courseDetailsBean.getArticle_list().size() - 1) {
                        VodUtils.getInstance().setCourseIndex(VodUtils.getInstance().getCourseIndex() + 1);
                        EventBus.getDefault().post(new CoursePlayNextEvent());
                    }

                }
            });
            viewstubCourseResolutionRatio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The radio mode is cleared before the quality dialog animates in. If no
                    // quality dialog layer is found, the click does nothing.
                    QualitySelectDialogLayer qualitySelectDialogLayer = layerHost().findLayer(QualitySelectDialogLayer.class);
                    if (qualitySelectDialogLayer != null) {
                        VodUtils.getInstance().setRadioMode(false);
                        qualitySelectDialogLayer.animateShow(false);
                    }
                }
            });

            viewstubCourseDirectory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new CourseCatalogEvent());
                }
            });
            viewstubCourseMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCourseMute();
                }
            });
        }

        // Hides the half-screen controls that share this view. The full-screen button and
        // half-screen mute are hidden only if that layout was set up before.
        if (coursePlay != null) {
            coursePlay.setVisibility(View.GONE);
        }
        if (mHalfScreenInit) {
            if (mFullScreen != null) {
                mFullScreen.setVisibility(View.GONE);
            }
            if (courseMute != null) {
                courseMute.setVisibility(View.GONE);
            }
        }


        // While the host is locked, the panel is hidden and seeking is disabled, so
        // onLayerHostLockStateChanged must re-run sync to follow lock changes.
        if (layerHost() != null) {
            mInteractLayout.setVisibility(layerHost().isLocked() ? View.GONE : View.VISIBLE);
        }
        mSeekBar.setTextVisibility(true);
        mSeekBar.setSeekEnabled(!layerHost().isLocked());
        initMute();
        // Full-screen sizing: 40dp high with 40dp side margins, replacing the half-screen values.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mSeekBar.getLayoutParams();
        params.height = (int) UIUtils.dip2Px(context(), 40);
        params.leftMargin = (int) UIUtils.dip2Px(context(), 40);
        params.rightMargin = (int) UIUtils.dip2Px(context(), 40);
        mSeekBar.setLayoutParams(params);

    }

    /**
     * Reads position, duration and buffer straight from the player. Nothing is written outside a
     * playback state.
     */
    private void syncProgress() {
        if (controller != null) {
            Player player = controller.player();
            if (player != null && player.isInPlaybackState()) {
                setProgress(player.getCurrentPosition(), player.getDuration(), player.getBufferedPercentage());
            }
        }
    }

    /**
     * A negative argument leaves that part unchanged. The event handlers pass -1 for the values an
     * event does not carry.
     */
    private void setProgress(long position, long duration, int cachePercentage) {
        if (mSeekBar != null) {
            if (duration >= 0) {
                mSeekBar.setDuration(duration);
            }
            if (position >= 0) {
                mSeekBar.setCurrentPosition(position);
            }
            if (cachePercentage >= 0) {
                mSeekBar.setCachePercent(cachePercentage);
            }
        }
    }

    /**
     * The quality label is set from the selected track of type 1. The button shows only when there
     * are at least two such tracks: one or none hides it, and so does a missing player.
     */
    private void syncQuality() {
        if (viewstubCourseResolutionRatio == null) {
            return;
        }
        Player player = player();
        if (player != null) {
            Track track = player.getSelectedTrack(1);
            if (track != null) {
                Quality quality = track.getQuality();
                if (quality != null) {
                    viewstubCourseResolutionRatio.setText(quality.getQualityDesc());
                }
            }
            List<Track> tracks = player.getTracks(1);
            if (tracks == null || tracks.size() < 2) {
                viewstubCourseResolutionRatio.setVisibility(View.GONE);
            } else {
                viewstubCourseResolutionRatio.setVisibility(View.VISIBLE);
            }
        } else {
            viewstubCourseResolutionRatio.setVisibility(View.GONE);

        }
    }

    /**
     * Listening starts on binding. Unbinding removes the listener and dismisses the layer.
     */
    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        controller.addPlaybackListener(mPlaybackListener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(mPlaybackListener);
        dismiss();
    }

    /**
     * Marks the current scene's play button as selected while playing. Without a player or
     * controller it is cleared.
     */
    protected void syncState() {
        ImageView imageView;
        if (playScene() == 5) {
            imageView = viewstubCoursePlay;
        } else {
            imageView = coursePlay;
        }
        if (imageView == null) {
            return;
        }
        if (controller == null) {
            controller = controller();
        }
        if (controller != null) {
            Player player = controller.player();
            if (player != null) {
                imageView.setSelected(player.isPlaying());
            } else {
                imageView.setSelected(false);
            }
        } else {
            imageView.setSelected(false);
        }
    }

    /**
     * The player is refreshed on every show, so later handlers act on the controller's current
     * player.
     */
    @Override
    public void show() {
        super.show();
        player = player();
        syncState();
        sync();
    }

    private void sync() {
        syncTheme(getView());
        syncProgress();
        syncQuality();
    }

    /**
     * Besides re-syncing, this tells other components whether the new scene is 5.
     */
    @Override
    public void onVideoViewPlaySceneChanged(int oldScene, int newScene) {
        syncState();
        sync();
        EventBus.getDefault().post(new CourseFullScreenEvent(newScene == 5));
    }

    @Override
    protected void onLayerHostLockStateChanged(boolean lockState) {
        sync();
    }

    /**
     * Events arrive only while a controller is bound. Several codes end by dismissing the layer.
     */
    private final Dispatcher.EventListener mPlaybackListener = new Dispatcher.EventListener() {
        @Override
        public void onEvent(Event event) {
            switch (event.code()) {
                case 3012:
                    InfoProgressUpdate updateInfo = event.cast(InfoProgressUpdate.class);
                    // Buffer is left as is (-1). Position and duration are forwarded to the mini
                    // bar as well.
                    setProgress(updateInfo.currentPosition, updateInfo.duration, -1);
                    EventBus.getDefault().post(new MiniBarProgressUpdateEvent(updateInfo.currentPosition, updateInfo.duration));
                    break;
                case 3009:
                    InfoBufferingUpdate bufferingUpdateInfo = event.cast(InfoBufferingUpdate.class);
                    // Only the buffer percentage is updated here.
                    setProgress(-1, -1, bufferingUpdateInfo.percent);
                    break;
                case 3010:
                    syncProgress();
                    break;
                case 2004:
                    syncState();
                    syncProgress();
                    // The next button is updated only when the full-screen panel and course data
                    // exist. For example, index 4 of 5 articles hides it. The early return has the
                    // same effect as the break.
                    if (viewstubCourseNext != null && courseDetailsBean != null) {
                        if (VodUtils.getInstance().getCourseIndex() == (courseDetailsBean.getArticle_list().size() - 1)) {
                            viewstubCourseNext.setVisibility(View.GONE);
                        } else {
                            viewstubCourseNext.setVisibility(View.VISIBLE);
                        }
                    } else {
                        return;
                    }
                    break;
                case 2005:
                    syncState();
                    syncProgress();
                    break;
                // Button state and progress are refreshed before the layer is dismissed.
                case 2008:
                    syncState();
                    syncProgress();
                    dismiss();
                    break;
                case 2006:
                case 2007:
                case 2009:
                case 3007:
                case 3008:
                    dismiss();
                    break;
                // Dismisses only when no player is attached.
                case 10002:
                    if (player() == null) {
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public String tag() {
        return "time_progressbar";
    }

    /**
     * Must be called before the view is created for the mute icon to be hidden at creation.
     */
    public void setIsLiveStatues(boolean b) {
        this.isLive = b;
    }
}
