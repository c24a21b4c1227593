/*
 * Draws the player's top bar (back, title, more and audio-switch buttons) and a vertical
 * playback-speed panel, and opens the bottom or side sheets for more options, sleep countdown,
 * speed and video quality. createView wires every click handler, and show() refreshes the title,
 * the audio-switch button and the speed position from the VodUtils singleton each time the bar
 * appears. Speed, radio mode and the countdown live in VodUtils, so this layer reads and writes
 * that shared state rather than keeping its own copy. A playback listener, attached in
 * onBindPlaybackController, hides or shows the bar on two event codes and keeps trackAdapter's
 * quality list and selection current for the resolution sheet. While a more sheet is open, this
 * layer is registered with VodUtils as the countdown listener so onCountdown can refresh that
 * sheet's timer label.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.event.InfoTrackChanged;
import com.bytedance.playerkit.player.event.InfoTrackInfoReady;
import com.bytedance.playerkit.player.event.InfoTrackWillChange;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.source.Quality;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.adapter.QualityAdapter;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.dialog.DialogListLayer;
import com.bytedance.volc.vod.scenekit.ui.video.steep.LiveSpeedSelector;
import com.bytedance.volc.vod.scenekit.ui.video.steep.OnRangeChangedListener;
import com.bytedance.volc.vod.scenekit.ui.video.steep.RangeSeekBar;
import com.bytedance.volc.vod.scenekit.ui.video.steep.VerticalRangeSeekBar;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.luojilab.common.dialog.BaseCommonDialog;
import com.luojilab.common.dialog.CommonDialog;
import com.luojilab.common.dialog.ViewConvertListener;
import com.luojilab.common.dialog.ViewHolder;
import com.luojilab.common.event.course.CourseLiveShareEvent;
import com.luojilab.common.event.course.CourseShareEvent;
import com.luojilab.common.event.course.EnterPipEvent;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.time.AudioDurationUtil;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.impl.ICountdown;
import com.luojilab.video.callback.IVideoControllerListener;
import com.luojilab.video.callback.SimpleViewAnimatorListener;
import com.luojilab.video.util.VideoAnimUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ICountdown so VodUtils can push countdown ticks into whichever more sheet is
 * currently open.
 */
public class TitleBarLayer extends AnimateLayer implements ICountdown {

    private ImageView btnMore;
    /**
     * Timer label inside the open more sheet; set in that sheet's convertView and cleared in
     * dismissMoreDialog, so onCountdown writes to it only while a sheet is showing.
     */
    private AppCompatTextView countdownTv;
    /**
     * Kept so pipMode can close the countdown sheet.
     */
    private BaseCommonDialog countdownDialog;
    /**
     * The more sheet that is open, full-screen or portrait, as returned by the btnMore click
     * handler; dismissMoreDialog and pipMode close it through this field.
     */
    private BaseCommonDialog moreDialog;
    /**
     * Kept so a tap in the quality list can close the sheet that holds it.
     */
    private BaseCommonDialog portraitResolutionDialog;
    /**
     * Created only when the layer is not short; its only job here is the delayed posting of
     * animHideRunnable.
     */
    private ButtonHandler mButtonsHandler;
    private VideoAnimUtils mAnimUtil;
    private View switchAudio;
    private TextView mTitle;
    private View mTitleBar;
    private VerticalRangeSeekBar sb_vertical;
    private FrameLayout scroll_speed_choice;
    /**
     * Set by setSwitchAudioGone; when true, createView hides the audio switch and show() stops
     * changing its visibility.
     */
    private boolean isShowSwitchAudio;
    private boolean isLive;
    /**
     * Fades the speed panel from alpha 1 to 0 over 200 ms, then hides it. animHide posts it 2000
     * ms after the last speed interaction.
     */
    private final Runnable animHideRunnable = new Runnable() {
        @Override
        public void run() {
            mAlphaAnimator = ValueAnimator.ofFloat(1f, 0f);
            mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scroll_speed_choice.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            mAlphaAnimator.addListener(new SimpleViewAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the fade, the panel is removed and its alpha reset to 1 so the next
                    // showSpeedChoice starts fully opaque; the title bar that showSpeedChoice hid
                    // is brought back.
                    scroll_speed_choice.setVisibility(View.GONE);
                    scroll_speed_choice.setAlpha(1f);
                    mTitleBar.setVisibility(View.VISIBLE);
                }
            });
            mAlphaAnimator.setDuration(200);
            mAlphaAnimator.start();
        }
    };
    /**
     * Replaced by a new animator each time animHideRunnable runs.
     */
    private ValueAnimator mAlphaAnimator;
    /**
     * Holds the speed table, thumb drawables and current speed index; only created when not short,
     * so it stays null in short mode.
     */
    private LiveSpeedSelector liveSpeedSelector;
    /**
     * Callback for the bottom speed picker used outside scene 5; it passes animHide true.
     */
    private LiveSpeedSelector.SpeedListener mSpeedListener;
    private Vibrator vibrator;

    /**
     * Quality list shown by the resolution sheet. bindData fills it when track info is ready, and
     * the will-change and changed events move its selection.
     */
    private QualityAdapter<Track> trackAdapter = new QualityAdapter<>(1);
    private IVideoControllerListener mListener;
    /**
     * True from a tap in the quality list until the next changed event for track type 1. Quality
     * tips are shown only while it is true, so automatic switches stay silent.
     */
    private boolean mUserQualitySwitching;
    /**
     * Short mode hides the speed panel, the more button and the audio switch. It also skips
     * creating the speed selector, vibrator, handler and animation helper, and show() then skips
     * the speed and audio updates.
     */
    private boolean isShort = false;

    public TitleBarLayer() {
    }

    public TitleBarLayer(boolean isShort) {
        this.isShort = isShort;
    }

    @Override
    protected View createView(ViewGroup container) {
        // Inflated with attachToRoot false, so the view is returned unattached and attaching it is
        // left to the caller.
        final View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.vevod_title_bar_layer, container, false);

        final View backView = view.findViewById(R.id.back);
        btnMore = view.findViewById(R.id.iv_more);
        switchAudio = view.findViewById(R.id.iv_course_switch_audio);
        if (isShowSwitchAudio) {
            switchAudio.setVisibility(View.INVISIBLE);
        }
        mTitle = view.findViewById(R.id.title);
        mTitleBar = view.findViewById(R.id.titleBar);
        sb_vertical = (VerticalRangeSeekBar) view.findViewById(R.id.sb_vertical);
        scroll_speed_choice = (FrameLayout) view.findViewById(R.id.scroll_speed_choice);
        // The sheet type follows the full-screen state at tap time, and the result is stored in
        // moreDialog for later dismissal.
        btnMore.setOnClickListener(v -> {
            if (FullScreenLayer.isFullScreen(videoView())) {
                moreDialog = showFullScreenMoreDialog();
            } else {
                moreDialog = showPortraitMoreDialog();
            }
        });
        // Back first leaves full screen. Otherwise it forwards a back press to the foreground
        // activity, and does nothing when there is none.
        backView.setOnClickListener(v -> {
            if (FullScreenLayer.isFullScreen(videoView())) {
                FullScreenLayer.exitFullScreen(videoView());
            } else {
                final Activity activity = ForegroundCallbacks.currentActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        // Switching to audio sets radio mode on both the player and VodUtils so later show() calls
        // keep the switch hidden. It hides the switch here and in TimeProgressBarLayer, shows the
        // audio background layer and dismisses this bar.
        switchAudio.setOnClickListener(v -> {
            Player player = player();
            AudioPlaybackBgLayer audioPlaybackBgLayer = layerHost().findLayer(AudioPlaybackBgLayer.class);
            switchAudio.setVisibility(View.INVISIBLE);
            TimeProgressBarLayer timeProgressBarLayer = layerHost().findLayer(TimeProgressBarLayer.class);
            timeProgressBarLayer.setSwitchAudioVisibility(false);
            if (player != null) {
                player.setRadioMode(true);
                VodUtils.getInstance().setRadioMode(true);
            }
            if (audioPlaybackBgLayer != null) {
                audioPlaybackBgLayer.show();
            }
            TitleBarLayer.this.dismiss();
        });
        if (isShort) {
            scroll_speed_choice.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
            switchAudio.setVisibility(View.INVISIBLE);
        } else {
            liveSpeedSelector = new LiveSpeedSelector();
            if (context() != null) {
                vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
            }
            initSpeedChoiceLayout();
            mButtonsHandler = new ButtonHandler(this);
            mAnimUtil = new VideoAnimUtils(context());
        }

        // mUserQualitySwitching is set before selectTrack so that the following track events for
        // this switch show tips. Item.obj holds the Track that bindData stored.
        trackAdapter.setOnItemClickListener((position, holder) -> {
            DialogListLayer.Item item = trackAdapter.getItem(position);
            if (item != null) {
                Player player = player();
                if (player != null) {
                    mUserQualitySwitching = true;
                    player.selectTrack(((Track) item.obj).getTrackType(), (Track) item.obj);
                    animateDismiss();
                }
                if (portraitResolutionDialog != null) {
                    portraitResolutionDialog.dismiss();
                }
            }
        });


        return view;
    }

    /**
     * Sets the seek bar range to 0 through speedFloat.length - 1 so each integer progress is an
     * index into the speed table; a 10-entry table gives 0 to 9.
     */
    private void initSpeedChoiceLayout() {
        sb_vertical.setStepsDrawable(liveSpeedSelector.steps_drawables2);
        sb_vertical.setRange(0, liveSpeedSelector.speedFloat.length - 1);
        sb_vertical.setIndicatorTextDecimalFormat("0");
        sb_vertical.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onSwipeToEnd(RangeSeekBar view, float endValue, boolean isLeft) {
                // The float from the seek bar is truncated and clamped into the table. With 10
                // entries, an endValue of 10.0 becomes index 9, and -0.4 truncates to 0.
                int index = (int) endValue;
                if (index >= liveSpeedSelector.speedFloat.length) {
                    index = liveSpeedSelector.speedFloat.length - 1;
                } else if (index < 0) {
                    index = 0;
                }
                liveSpeedSelector.setCurrentIndex(index);
                // The thumb image follows the chosen index, and a 50 ms vibration confirms the
                // step.
                sb_vertical.getLeftSeekBar().setThumbDrawableId(liveSpeedSelector.buttom_drawables2.get(index));
                vibrator.vibrate(50);
                // animHide false leaves the panel visible while the user is still dragging; only
                // the 2-second hide timer restarts.
                handleSpeedSelected(index, false, false);
            }
        });

        mSpeedListener = index -> handleSpeedSelected(index, false);
    }

    /**
     * Defaults animHide to true, so callers such as the bottom picker also get the panel's hide
     * animation.
     */
    private void handleSpeedSelected(int index, boolean selectedFromButton) {
        handleSpeedSelected(index, selectedFromButton, true);
    }

    /**
     * Applies the speed first, then optionally runs animHolder's hide on the panel, then always
     * restarts the delayed fade-out.
     */
    private void handleSpeedSelected(int index, boolean selectedFromButton, Boolean animHide) {
        executeSpeed(index);
        if (animHide) {
            mAnimUtil.animHolder(scroll_speed_choice, false, null);
        }
        animHide();

    }

    /**
     * Maps the index to a speed through VodUtils.getSpeed and touches the player only when the
     * speed differs. The value is stored in VodUtils so show() can place the seek bar from it. The
     * seek bar, the bottom picker and the full-screen sheet buttons all end here.
     */
    private void executeSpeed(int index) {
        Player player = player();
        if (player != null) {
            float targetSpeed = VodUtils.getInstance().getSpeed(index);
            float curSpeed = player.getSpeed();
            if (targetSpeed != curSpeed) {
                player.setSpeed(targetSpeed);
                VodUtils.getInstance().setVodSpeed(targetSpeed);
            }
        }
    }

    /**
     * Removing before posting means repeated calls restart one 2000 ms delay instead of queuing
     * several fades. Touches at 0 ms and 1500 ms give a single fade at 3500 ms.
     */
    private void animHide() {
        mButtonsHandler.removeCallbacks(animHideRunnable);
        mButtonsHandler.postDelayed(animHideRunnable, 2000);
    }


    /**
     * Entering picture-in-picture closes the more sheet, the countdown sheet and the bottom speed
     * picker. Leaving it changes nothing.
     */
    public void pipMode(boolean isPipMode) {
        if (isPipMode) {
            if (moreDialog != null && moreDialog.isVisible()) {
                dismissMoreDialog();
            }
            if (countdownDialog != null && countdownDialog.isVisible()) {
                countdownDialog.dismiss();
            }
            if (liveSpeedSelector != null) {
                liveSpeedSelector.dismissBottom();
            }
        }
    }

    /**
     * Position i in this array is the speed index the full-screen button applies through
     * executeSpeed and is compared with liveSpeedSelector's current index, so the order must
     * follow the index order of VodUtils.getSpeed.
     */
    private int[] fullScreenSpeedBtnIds = {
            R.id.btn_0_5,
            R.id.btn_0_75,
            R.id.btn_1,
            R.id.btn_1_25,
            R.id.btn_1_5,
            R.id.btn_1_75,
            R.id.btn_2,
            R.id.btn_2_25,
            R.id.btn_2_5,
            R.id.btn_3,
    };

    /**
     * Does nothing unless a more sheet has set countdownTv. A currentSec of 0 restores the plain
     * timer text. Type -100 ignores currentSec and shows the time left in the media; other types
     * show currentSec.
     */
    @Override
    public void onCountdown(int currentSec, int countdownType) {
        if (moreDialog != null && countdownTv != null) {
            if (currentSec == 0) {
                countdownTv.setText(context().getString(R.string.vevod_more_dialog_item_timer));
            } else {
                if (countdownType == -100) {
                    if (player() != null) {
                        // Time left is duration minus position in ms, divided down to seconds; a
                        // duration of 600000 and a position of 450000 give 150.
                        int cur = (int) ((player().getDuration() - player().getCurrentPosition()) / 1000);
                        String content = AudioDurationUtil.secondsToString(cur);
                        setCountdownTvText(content);
                    }
                } else {
                    String content = AudioDurationUtil.secondsToString(currentSec);
                    setCountdownTvText(content);
                }
            }
        }
    }

    /**
     * Scene 5 wraps the time in full-width parentheses, matching the initial text the full-screen
     * sheet writes.
     */
    private void setCountdownTvText(String content) {
        if (playScene() == 5) {
            countdownTv.setText("（" + content + "）");
        } else {
            countdownTv.setText(content);
        }
    }

    /**
     * 显示倍速 seekbar
     */
    private void showSpeedChoice() {
        // In scene 5 (the scene applyTheme styles as full screen), the title bar is swapped for
        // the speed panel and the progress bar layer is dismissed. The thumb and progress are
        // synced to the current index before the panel animates in, and the hide timer starts.
        // Other scenes use the bottom picker instead.
        if (playScene() == 5) {
            mTitleBar.setVisibility(View.GONE);
            scroll_speed_choice.setVisibility(View.VISIBLE);
            animateShow(true);

            TimeProgressBarLayer timeProgressBarLayer = layerHost().findLayer(TimeProgressBarLayer.class);
            if (timeProgressBarLayer != null) {
                timeProgressBarLayer.dismiss();
            }

            sb_vertical.getLeftSeekBar().setThumbDrawableId(liveSpeedSelector.buttom_drawables2.get(liveSpeedSelector.getCurrentIndex()));
            sb_vertical.setProgress(liveSpeedSelector.getCurrentIndex());
            mAnimUtil.animHolder(scroll_speed_choice, true, null);
            animHide();
        } else {
            liveSpeedSelector.speed(activity(), mSpeedListener, vibrator);
        }
    }

    private void showResolutionDialog() {
        // Reuses trackAdapter, so the list shows the latest bindData result and selection.
        // Objects.requireNonNull throws if there is no foreground activity.
        portraitResolutionDialog = CommonDialog.init()
                .setLayoutId(R.layout.vevod_dialog_resolution_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseCommonDialog dialog) {
                        holder.setOnClickListener(R.id.dialog_wrapper, v -> dialog.dismiss());
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_resolution);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context(), RecyclerView.VERTICAL, false));
                        recyclerView.setAdapter(trackAdapter);
                    }
                })
                .setOutCancel(true)
                .setAnimStyle(R.style.VevodDialogBottomEnterExitAnimation)
                .show(Objects.requireNonNull(ForegroundCallbacks.currentActivity()).getSupportFragmentManager());

    }

    @Override
    public void show() {
        // Outside scenes 0, 4 and 5 the bar is not shown at all.
        if (!checkShow()) {
            return;
        }
        super.show();
        // The title comes from the first element of VodUtils' course title pair and is skipped
        // when that pair is null.
        if (VodUtils.getInstance().getCourseTitleAndAvatar() != null) {
            mTitle.setText(VodUtils.getInstance().getCourseTitleAndAvatar().getFirst());
            mTitle.setSelected(true);
        }

        if (!isShort) {
            if (!isShowSwitchAudio) {
                // The audio switch is offered only when neither radio flag is set in VodUtils.
                if (!VodUtils.getInstance().getRadioMode() && !VodUtils.getInstance().getRadio()) {
                    switchAudio.setVisibility(View.VISIBLE);
                } else {
                    switchAudio.setVisibility(View.INVISIBLE);
                }
            }
            // The stored speed is turned into a speed index so the seek bar and the selector match
            // the player's current speed each time the bar appears.
            float tempSpeed = VodUtils.getInstance().getVodSpeed();
            if (tempSpeed != -1) {
                tempSpeed = VodUtils.getInstance().getVodSpeed();
            }
            updateSpeedChoiceUI(VodUtils.getInstance().getSpeedType(tempSpeed));
        }

        // Runs on every show so the margins and title visibility follow the current scene.
        applyTheme();
    }

    public void setSwitchAudioVisibility() {
        if (switchAudio != null) {
            switchAudio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoViewPlaySceneChanged(int oldScene, int newScene) {
        // Restyles for the new scene and hides the bar when that scene is not one of those
        // checkShow allows.
        applyTheme();
        if (!checkShow()) {
            TitleBarLayer.this.dismiss();
        }
    }

    /**
     * The bar may appear only in scenes 0, 4 and 5; show() and the scene-change callback both use
     * this test.
     */
    private boolean checkShow() {
        final int scene = playScene();
        return scene == 0 ||
                scene == 4 ||
                scene == 5;
    }

    /**
     * Keeps the seek bar progress and the selector's starting index on the same value.
     */
    private void updateSpeedChoiceUI(int index) {
        sb_vertical.setProgress(index);
        liveSpeedSelector.setInitIndex(index);
    }

    /**
     * Scene 5 gets 44 dp side margins and a visible title; every other scene gets 16 dp and a
     * hidden title.
     */
    public void applyTheme() {
        if (playScene() == 5) {
            applyFullScreenTheme();
        } else {
            applyHalfScreenTheme();
        }
    }

    /**
     * Must be called before createView to affect the initial visibility; show() reads the flag
     * again each time.
     */
    public void setSwitchAudioGone(boolean showSwitchAudio) {
        isShowSwitchAudio = showSwitchAudio;
    }

    private void applyFullScreenTheme() {
        setTitleBarLeftRightMargin(44);
        if (mTitle != null) {
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    private void applyHalfScreenTheme() {
        setTitleBarLeftRightMargin(16);
        if (mTitle != null) {
            mTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Returns quietly before the views exist. The margin is converted from dp with UIUtils.dip2Px,
     * so 16 dp at a density of 3 gives 48 px. The params are set again so the new margins take
     * effect.
     */
    private void setTitleBarLeftRightMargin(int margin) {
        if (mTitleBar == null) {
            return;
        }
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
        if (lp != null) {
            lp.rightMargin = lp.leftMargin = (int) UIUtils.dip2Px(context(), margin);
            mTitleBar.setLayoutParams(lp);
        }
    }

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        // Paired with onUnbindPlaybackController so the listener follows whichever controller the
        // layer is bound to.
        controller.addPlaybackListener(listener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(listener);
    }

    /**
     * Event 2004 hides the bar and may bring up the audio background, and event 2008 shows the
     * bar. The switch then handles the three track events, reacting only to track type 1.
     */
    private final Dispatcher.EventListener listener = new Dispatcher.EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event.code() == 2004) {
                TitleBarLayer.this.dismiss();
                final AudioPlaybackBgLayer audioPlaybackBgLayer = layerHost().findLayer(AudioPlaybackBgLayer.class);
                // The audio background is shown when the radio flag is on. It is also shown again
                // when neither radio flag is on but it is already showing.
                if (VodUtils.getInstance().getRadio() && audioPlaybackBgLayer != null) {
                    audioPlaybackBgLayer.show();
                }
                if (!VodUtils.getInstance().getRadio() && !VodUtils.getInstance().getRadioMode() && audioPlaybackBgLayer != null && audioPlaybackBgLayer.isShowing()) {
                    audioPlaybackBgLayer.show();
                }
            } else if (event.code() == 2008) {
                TitleBarLayer.this.show();
            }
            switch (event.code()) {
                case 3013: {
                    final InfoTrackInfoReady e = event.cast(InfoTrackInfoReady.class);
                    // Other track types leave the quality list unchanged.
                    if (e.trackType != 1) {
                        return;
                    }
                    bindData(e.tracks);
                }
                break;
                case 3014: {
                    final InfoTrackWillChange e = event.cast(InfoTrackWillChange.class);
                    if (e.trackType != 1) {
                        return;
                    }
                    // The selection moves for every type-1 switch, but tips appear only for
                    // switches the user started from the list.
                    trackAdapter.setSelected(trackAdapter.findItem(e.target));
                    if (!mUserQualitySwitching) {
                        return;
                    }
                    final TipsLayer tipsLayer = layerHost().findLayer(TipsLayer.class);
                    if (tipsLayer != null) {
                        final Quality quality = e.target.getQuality();
                        // A missing Quality passes null as the format argument instead of failing.
                        tipsLayer.show(context().getString(
                                R.string.vevod_quality_select_tips_will_switch, quality != null ?
                                        quality.getQualityDesc() : null));
                    }
                }
                break;
                case 3015: {
                    final InfoTrackChanged e = event.cast(InfoTrackChanged.class);
                    if (e.trackType != 1) {
                        return;
                    }
                    trackAdapter.setSelected(trackAdapter.findItem(e.current));
                    if (!mUserQualitySwitching) {
                        return;
                    }
                    // Clearing the flag here ends the user switch, so later automatic changes show
                    // no tips.
                    mUserQualitySwitching = false;
                    trackAdapter.setSelected(trackAdapter.findItem(e.current));
                    final TipsLayer tipsLayer = layerHost().findLayer(TipsLayer.class);
                    if (tipsLayer != null) {
                        final Quality quality = e.current.getQuality();
                        tipsLayer.show(context().getString(
                                R.string.vevod_quality_select_tips_switched,
                                quality != null ? quality.getQualityDesc() : null));
                    }
                }
                break;
            }
        }
    };

    /**
     * Holds the layer only through a WeakReference. It is used for postDelayed, and any message
     * gets the default Handler handling. Being created without a Looper, it posts to the looper of
     * the thread that runs createView.
     */
    private static class ButtonHandler extends Handler {

        private final Reference<TitleBarLayer> reference;

        private ButtonHandler(TitleBarLayer parent) {
            this.reference = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    public String tag() {
        return "title_bar";
    }

    /**
     * Chooses between the live and the course share event posted from both more sheets.
     */
    public void setIsLiveStatues(boolean isLive) {
        this.isLive = isLive;
    }

    private BaseCommonDialog showFullScreenMoreDialog() {
        // Registers for countdown ticks before the sheet opens; dismissMoreDialog removes the
        // registration again.
        VodUtils.getInstance().setICountdownListener(TitleBarLayer.this);
        BaseCommonDialog fullScreenMoreDialog = CommonDialog.init()
                .setLayoutId(R.layout.vevod_dialog_full_screen_more_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseCommonDialog dialog) {
                        holder.setOnClickListener(R.id.dialog_wrapper, v -> dismissMoreDialog());
                        countdownTv = (AppCompatTextView) holder.getView(R.id.tv_countdown_desc);
                        // Initial timer text: the remaining countdown seconds when positive;
                        // otherwise, for type -100, the time left in the media. Both are in the
                        // same parentheses that setCountdownTvText uses in scene 5.
                        if (VodUtils.getInstance().getCountdownSec() > 0) {
                            String content = "（" + AudioDurationUtil.secondsToString(VodUtils.getInstance().getCountdownSec()) + "）";
                            countdownTv.setText(content);
                        } else if (VodUtils.getInstance().getCountdownType() == -100) {
                            if (player() != null) {
                                int cur = (int) ((player().getDuration() - player().getCurrentPosition()) / 1000);
                                String content = "（" + AudioDurationUtil.secondsToString(cur) + "）";
                                countdownTv.setText(content);
                            }
                        }

                        // Sharing leaves full screen before posting the share event over EventBus.
                        holder.setOnClickListener(R.id.btn_share, v -> {
                            dismissMoreDialog();
                            FullScreenLayer.exitFullScreen(videoView());
                            if (isLive) {
                                EventBus.getDefault().post(new CourseLiveShareEvent());
                            } else {
                                EventBus.getDefault().post(new CourseShareEvent());
                            }
                        });

                        holder.setOnClickListener(R.id.btn_pip, v -> {
                            dismissMoreDialog();
                            EventBus.getDefault().post(new EnterPipEvent());
                        });

                        // The countdown option matching VodUtils' active type gets the highlight
                        // color.
                        holder.setTextColor(R.id.btn_15mins, getCdColorId(292, true));
                        holder.setTextColor(R.id.btn_30mins, getCdColorId(293, true));
                        holder.setTextColor(R.id.btn_60mins, getCdColorId(294, true));
                        holder.setTextColor(R.id.btn_cur, getCdColorId(-100, true));

                        // Stops any running countdown; the other buttons start the type each is
                        // bound to.
                        holder.setOnClickListener(R.id.btn_close, v -> {
                            VodUtils.getInstance().stopCountdown();
                            dismissMoreDialog();
                        });
                        holder.setOnClickListener(R.id.btn_15mins, v -> {
                            VodUtils.getInstance().startCountdown(292, null);
                            dismissMoreDialog();
                        });
                        holder.setOnClickListener(R.id.btn_30mins, v -> {
                            VodUtils.getInstance().startCountdown(293, null);
                            dismissMoreDialog();
                        });
                        holder.setOnClickListener(R.id.btn_60mins, v -> {
                            VodUtils.getInstance().startCountdown(294, null);
                            dismissMoreDialog();
                        });
                        holder.setOnClickListener(R.id.btn_cur, v -> {
                            Player player = player();
                            // Type -100 is started only with a player present, since its remaining
                            // time is read from the player.
                            if (player != null) {
                                VodUtils.getInstance().startCountdown(-100, null);
                            }
                            dismissMoreDialog();
                        });

                        // Highlights the button at the selector's current index. Each button
                        // captures its own index in a final copy for its lambda, applies that
                        // speed and closes the sheet.
                        for (int i = 0; i < fullScreenSpeedBtnIds.length; i++) {
                            if (liveSpeedSelector != null && i == liveSpeedSelector.getCurrentIndex()) {
                                holder.setTextColor(fullScreenSpeedBtnIds[i], Color.parseColor("#F98922"));
                            } else {
                                holder.setTextColor(fullScreenSpeedBtnIds[i], Color.parseColor("#FFFFFF"));
                            }
                            final int index = i;
                            holder.setOnClickListener(fullScreenSpeedBtnIds[i], v -> {
                                executeSpeed(index);
                                dismissMoreDialog();
                            });
                        }
                    }
                })
                .setOutCancel(true)
                .setAnimStyle(R.style.VevodDialogRightEnterExitAnimation)
                .show(Objects.requireNonNull(ForegroundCallbacks.currentActivity()).getSupportFragmentManager());
        return fullScreenMoreDialog;
    }

    /**
     * Tracks without a Quality are skipped, and the order is reversed: [a, b with no quality, c]
     * becomes [c, a].
     */
    private void bindData(List<Track> list) {
        List items = new ArrayList<>();
        for (Track track : list) {
            final Quality quality = track.getQuality();
            if (quality != null) {
                items.add(new DialogListLayer.Item(track, quality.getQualityDesc()));
            }
        }
        Collections.reverse(items);
        trackAdapter.setList(items);
    }

    /**
     * Unregistering and clearing countdownTv before dismissing stops onCountdown from writing into
     * a closed sheet.
     */
    private void dismissMoreDialog() {
        VodUtils.getInstance().setICountdownListener(null);
        countdownTv = null;
        moreDialog.dismiss();
    }

    /**
     * Countdown and speed open their own UI and then close this sheet. The resolution row shows
     * the selected quality's text and is hidden when the radio flag is on.
     */
    private BaseCommonDialog showPortraitMoreDialog() {
        VodUtils.getInstance().setICountdownListener(TitleBarLayer.this);

        BaseCommonDialog portraitMoreDialog = CommonDialog.init()
                .setLayoutId(R.layout.vevod_dialog_portrait_more_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseCommonDialog dialog) {
                        holder.setOnClickListener(R.id.dialog_wrapper, v -> dismissMoreDialog());
                        countdownTv = (AppCompatTextView) holder.getView(R.id.btn_countdown);
                        if (VodUtils.getInstance().getCountdownSec() > 0) {
                            String content = AudioDurationUtil.secondsToString(VodUtils.getInstance().getCountdownSec());
                            countdownTv.setText(content);
                        } else if (VodUtils.getInstance().getCountdownType() == -100) {
                            Player player = player();
                            if (player != null) {
                                long cur = player.getDuration() - player.getCurrentPosition();
                                // The cast applies before the division, so 150000 ms of remaining
                                // time becomes 150 seconds.
                                String content = AudioDurationUtil.secondsToString((int) cur / 1000);
                                countdownTv.setText(content);
                            }
                        }
                        // The countdown sheet is stored before this one closes so pipMode can
                        // still reach it.
                        holder.setOnClickListener(R.id.btn_countdown, v -> {
                            countdownDialog = showCountdownDialog();
                            dismissMoreDialog();
                        });
                        holder.setOnClickListener(R.id.btn_speed, v -> {
                            showSpeedChoice();
                            dismissMoreDialog();
                        });
                        holder.setOnClickListener(R.id.btn_share, v -> {
                            dismissMoreDialog();
                            if (isLive) {
                                EventBus.getDefault().post(new CourseLiveShareEvent());
                            } else {
                                EventBus.getDefault().post(new CourseShareEvent());
                            }
                        });
                        if (trackAdapter.getSelected() != null && trackAdapter.getSelected().text != null) {
                            holder.setText(R.id.btn_resolution, trackAdapter.getSelected().text);
                        }
                        if (VodUtils.getInstance().getRadio()) {
                            holder.getView(R.id.layout_resolution).setVisibility(View.GONE);
                        }
                        holder.setOnClickListener(R.id.btn_resolution, v -> {
                            dismissMoreDialog();
                            showResolutionDialog();
                        });
                        holder.setOnClickListener(R.id.btn_cancel, v -> dismissMoreDialog());
                    }
                })
                .setOutCancel(true)
                .setAnimStyle(R.style.VevodDialogBottomEnterExitAnimation)
                .show(Objects.requireNonNull(ForegroundCallbacks.currentActivity()).getSupportFragmentManager());
        return portraitMoreDialog;
    }

    /**
     * Returns a color int from parseColor: the highlight color when type is VodUtils' active
     * countdown type, otherwise the default. isLand picks the full-screen palette (true) or the
     * portrait countdown sheet's palette (false).
     */
    private int getCdColorId(int type, boolean isLand) {
        int colorID;
        if (type == VodUtils.getInstance().getCountdownType()) {
            colorID = isLand ? Color.parseColor("#F98922") : Color.parseColor("#731F21");
        } else {
            colorID = isLand ? Color.parseColor("#FFFFFF") : Color.parseColor("#25282E");
        }
        return colorID;
    }

    /**
     * Offers the same countdown choices as the full-screen sheet but closes only itself and leaves
     * the countdown listener registration untouched.
     */
    private BaseCommonDialog showCountdownDialog() {
        BaseCommonDialog countdownOptionalDialog = CommonDialog.init()
                .setLayoutId(R.layout.vevod_dialog_countdown_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseCommonDialog dialog) {
                        holder.setOnClickListener(R.id.dialog_wrapper, v -> dialog.dismiss());
                        holder.setTextColor(R.id.btn_15mins, getCdColorId(292, false));
                        holder.setTextColor(R.id.btn_30mins, getCdColorId(293, false));
                        holder.setTextColor(R.id.btn_60mins, getCdColorId(294, false));
                        holder.setTextColor(R.id.btn_cur, getCdColorId(-100, false));
                        holder.setOnClickListener(R.id.btn_close, v -> {
                            VodUtils.getInstance().stopCountdown();
                            dialog.dismiss();
                        });
                        holder.setOnClickListener(R.id.btn_15mins, v -> {
                            VodUtils.getInstance().startCountdown(292, null);
                            dialog.dismiss();
                        });
                        holder.setOnClickListener(R.id.btn_30mins, v -> {
                            VodUtils.getInstance().startCountdown(293, null);
                            dialog.dismiss();
                        });
                        holder.setOnClickListener(R.id.btn_60mins, v -> {
                            VodUtils.getInstance().startCountdown(294, null);
                            dialog.dismiss();
                        });
                        holder.setOnClickListener(R.id.btn_cur, v -> {
                            Player player = player();
                            if (player != null) {
                                VodUtils.getInstance().startCountdown(-100, null);
                            }
                            dialog.dismiss();
                        });
                    }
                })
                .setOutCancel(true)
                .setAnimStyle(R.style.VevodDialogBottomEnterExitAnimation)
                .show(Objects.requireNonNull(ForegroundCallbacks.currentActivity()).getSupportFragmentManager());
        return countdownOptionalDialog;
    }
}
