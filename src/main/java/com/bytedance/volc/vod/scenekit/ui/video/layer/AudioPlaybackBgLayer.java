/*
 * Shows a background layer for audio-only playback. It inflates a layout with the course title,
 * avatar, blurred cover and a looping waveform animation, and wires buttons that seek backward,
 * seek forward or switch back to video. Which buttons show depends on two VodUtils flags, getRadio
 * and getRadioMode; they are read at creation and again on every show(). A playback listener,
 * added when a controller is bound and removed when it is unbound, keeps the player's radio mode
 * in step with the VodUtils flag and starts the animation, pauses it or hides the layer depending
 * on the event code.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.BaseLayer;
import com.luojilab.common.utils.glide.GlideUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.application.BaseApplication;

import kotlin.Pair;

public class AudioPlaybackBgLayer extends BaseLayer {
    private AppCompatTextView courseTitle;
    private AppCompatTextView actvSwitchBackVideo;
    /**
     * Container whose visibility setControlViewVisible sets directly.
     */
    private TableRow viewControl;
    private LottieAnimationView musicWaves;
    private ImageView courseAudioPlayAvatar;
    private ImageView blurView;
    private ImageView btnVideoForward;
    private ImageView btnVideoBack;


    @Override
    protected View createView(ViewGroup parent) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vevod_audio_playback_bg_layer, parent, false);
        viewControl = contentView.findViewById(R.id.view_control);
        courseTitle = contentView.findViewById(R.id.actv_course_title);
        actvSwitchBackVideo = contentView.findViewById(R.id.actv_switch_back_video);
        musicWaves = contentView.findViewById(R.id.lav_music_waves);
        courseAudioPlayAvatar = contentView.findViewById(R.id.iv_course_audio_play_avatar);
        blurView = contentView.findViewById(R.id.blurView);
        btnVideoBack = contentView.findViewById(R.id.btn_video_back);
        btnVideoForward = contentView.findViewById(R.id.btn_video_forward);

        // The pair's first value is the title text and its second is the avatar image source,
        // which Glide loads with a placeholder and a corner radius of 5.
        Pair<String, String> courseTitleAndAvatar = VodUtils.getInstance().getCourseTitleAndAvatar();
        courseTitle.setText(courseTitleAndAvatar.getFirst());
        musicWaves.setAnimation("lottie/music_waves.json");
        musicWaves.playAnimation();
        GlideUtils.getInstance().loadRoundedCornerImage( BaseApplication.getApp(), courseAudioPlayAvatar, courseTitleAndAvatar.getSecond(), R.drawable.course_play_bg, 5);
        GlideUtils.getInstance().loadGaussianImage(BaseApplication.getApp(),VodUtils.getInstance().getCourseCover(), R.drawable.course_play_bg, R.drawable.course_play_bg, blurView);

        // The two blocks run in order, so radio mode wins. With only getRadio true, the seek
        // buttons show and switch-back stays INVISIBLE, keeping its space. Once getRadioMode is
        // true, the second block also makes switch-back visible, whatever getRadio is. With
        // neither flag set, the layout's own visibilities stay.
        if (VodUtils.getInstance().getRadio() || VodUtils.getInstance().getRadioMode()) {
            actvSwitchBackVideo.setVisibility(View.INVISIBLE);
            btnVideoBack.setVisibility(View.VISIBLE);
            btnVideoForward.setVisibility(View.VISIBLE);
        }
        if (VodUtils.getInstance().getRadioMode()) {
            actvSwitchBackVideo.setVisibility(View.VISIBLE);
            btnVideoBack.setVisibility(View.VISIBLE);
            btnVideoForward.setVisibility(View.VISIBLE);
        }

        // Radio mode is cleared only when a player is attached, but hiding and notifying the other
        // layers always run. Those layers are looked up through the shared layer host and skipped
        // if they are absent.
        actvSwitchBackVideo.setOnClickListener(v -> {
            Player player = player();
            if (player != null) {
                player.setRadioMode(false);
                VodUtils.getInstance().setRadioMode(false);
            }

            hide();

            TitleBarLayer titleBarLayer = layerHost().findLayer(TitleBarLayer.class);
            if (titleBarLayer != null) {
                titleBarLayer.setSwitchAudioVisibility();
            }
            TimeProgressBarLayer timeProgressBarLayer = layerHost().findLayer(TimeProgressBarLayer.class);
            if (timeProgressBarLayer != null) {
                timeProgressBarLayer.setSwitchAudioVisibility(true);
            }
        });

        btnVideoBack.setOnClickListener(v -> {
            Player player = player();
            if (player != null) {
                // The backward seek is clamped at zero: from a position of 10000 the target is
                // -5000, which becomes 0.
                long position = player.getCurrentPosition() - 15000;
                // 设置播放时间为seek的时间位置
                player.seekTo(position < 0 ? 0 : position);
            }
        });

        btnVideoForward.setOnClickListener(v -> {
            Player player = player();
            if (player != null) {
                long position = player.getCurrentPosition() + 15000;
                // The forward seek is clamped to the duration: at 95000 of 100000 the target is
                // 110000, which becomes 100000.
                player.seekTo(position > player.getDuration() ? player.getDuration() : position);
            }
        });

        return contentView;
    }


    @Override
    public void show() {
        super.show();
        // Returns early if show() runs before createView has inflated the views, so nothing is
        // updated.
        if (actvSwitchBackVideo == null) {
            return;
        }
        // Uses the same ordering as createView. Each matching block also reloads the title, avatar
        // and cover, so with both flags set upDateCover runs twice.
        if (VodUtils.getInstance().getRadio()) {
            actvSwitchBackVideo.setVisibility(View.INVISIBLE);
            btnVideoBack.setVisibility(View.VISIBLE);
            btnVideoForward.setVisibility(View.VISIBLE);
            upDateCover(BaseApplication.getApp());
        }

        if (VodUtils.getInstance().getRadioMode()) {
            actvSwitchBackVideo.setVisibility(View.VISIBLE);
            btnVideoBack.setVisibility(View.VISIBLE);
            btnVideoForward.setVisibility(View.VISIBLE);
            upDateCover(BaseApplication.getApp());
        }
    }


    @Override
    public void dismiss() {
    }

    /**
     * 动画设置
     */
    public void setPlayAnimation(boolean b) {
        // Does nothing before the view exists.
        if (musicWaves == null) {
            return;
        }
        if (b) {
            musicWaves.playAnimation();
        } else {
            musicWaves.pauseAnimation();
        }
    }

    /**
     * 控件显示与隐藏
     */
    public void setControlViewVisible(int visible) {
        // Expects one of the View visibility constants and passes it straight through.
        viewControl.setVisibility(visible);
    }

    /**
     * pip模式ui控制
     */
    public void pipMode(boolean isPipModel) {
        // In picture-in-picture all three controls become GONE. On leaving it, show() derives them
        // again from the flags, but only while the layer is showing. Otherwise they stay GONE
        // until the next show().
        if (isPipModel) {
            if (btnVideoForward != null) {
                btnVideoForward.setVisibility(View.GONE);
            }
            if (btnVideoBack != null) {
                btnVideoBack.setVisibility(View.GONE);
            }
            if (actvSwitchBackVideo != null) {
                actvSwitchBackVideo.setVisibility(View.GONE);
            }
        } else {
            if (isShowing()) {
                show();
            }
        }
    }


    /**
     * Unlike createView, the avatar placeholder here is ic_launcher, and Glide loads with the
     * context passed in rather than the application.
     */
    public void upDateCover(Context context) {
        Pair<String, String> courseTitleAndAvatar = VodUtils.getInstance().getCourseTitleAndAvatar();
        courseTitle.setText(courseTitleAndAvatar.getFirst());
        GlideUtils.getInstance().loadRoundedCornerImage(context, courseAudioPlayAvatar, courseTitleAndAvatar.getSecond(), R.drawable.ic_launcher, 5);
        GlideUtils.getInstance().loadGaussianImage(context, VodUtils.getInstance().getCourseCover(), R.drawable.course_play_bg, R.drawable.course_play_bg, blurView);
    }



    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        // The same listener instance is added here and removed on unbind, so unbinding detaches
        // exactly what binding attached.
        controller.addPlaybackListener(listener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(listener);
    }

    @Override
    public String tag() {
        return "audioPlay";
    }

    private final Dispatcher.EventListener listener = event -> {
        // 处于音频模式时，让播放器保持音频模式；播放/暂停时同步波形动画
        if (event.code() == 2008) {
            Player player = player();
            if (player != null) {
                if (VodUtils.getInstance().getRadioMode()) {
                    player.setRadioMode(true);
                }
            }
        } else if (event.code() == 2004) {
            // When neither flag is set, the VodUtils radio-mode flag is cleared and the layer
            // hides, so playback outside audio mode removes this background.
            if (VodUtils.getInstance().getRadio() || VodUtils.getInstance().getRadioMode()) {
                if (isShowing()) {
                    setPlayAnimation(true);
                }
            } else {
                VodUtils.getInstance().setRadioMode(false);
                hide();
            }
        } else if (event.code() == 2005) {
            // Pausing, like starting, only touches the animation while the layer is showing.
            if (isShowing()) {
                setPlayAnimation(false);
            }
        }
    };
}
