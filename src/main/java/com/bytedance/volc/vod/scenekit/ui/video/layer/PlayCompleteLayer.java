/*
 * A full-screen replay overlay that is shown when playback ends, and that also moves a course
 * forward. On bind it registers one listener with the playback controller, and on unbind it
 * removes that same listener. The listener either hides the overlay or, on completion, picks a
 * path based on `isShort`. Short mode shows the overlay unless the player loops. Course mode reads
 * and updates the `VodUtils` singleton's countdown, course cache and course index, and posts
 * EventBus events. Clicking the overlay either restarts playback or rewinds the saved course
 * progress.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.utils.event.Dispatcher;
import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.event.MiniBarControlPlayStatuesEvent;
import com.luojilab.common.event.course.CoursePlayNextEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public class PlayCompleteLayer extends AnimateLayer {

    public PlayCompleteLayer() {

    }

    public PlayCompleteLayer(boolean isShort) {
        this.isShort = isShort;
    }

    /**
     * Set only by the one-argument constructor, so the no-argument constructor leaves it false and
     * selects course mode.
     */
    private boolean isShort;

    @Override
    protected View createView(ViewGroup container) {
        TextView textView = new TextView(container.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.vevod_play_complete_replay);
        textView.setTextColor(container.getResources().getColor(android.R.color.white));
        textView.setBackgroundColor(textView.getResources().getColor(R.color.vevod_play_complete_background));
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Course mode does not restart the player here: it rewinds the stored progress and posts a
        // notification event with true, so other components handle the resume.
        textView.setOnClickListener(v -> {
            if (isShort) {
                startPlayback();
            } else {
                // When there is no cached pair, nothing is reset but the event is still posted;
                // otherwise, for example, (125.0, 300) becomes (0.0, 300).
                Pair<Double, Integer> cache = VodUtils.getInstance().getProgressAndDuration();
                if (cache != null) {
                    // reset the saved progress to the start, keeping the duration
                    VodUtils.getInstance().setProgressAndDuration(new Pair<>(0d, cache.getSecond()));
                }
                EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
            }
        });
        return textView;
    }

    /**
     * Kept in a final field so the same instance is passed to both add and remove.
     */
    private final Dispatcher.EventListener listener = event -> {
        switch (event.code()) {
            // events that hide the complete view
            case 2004:
            case 10002:
            case 10003:
                dismiss();
                break;
            // playback completed
            case 2008:
                Player player = event.owner(Player.class);
                // Ignores completion from a released player, so no overlay or course change
                // happens after release.
                if (player.isReleased()) return;
                if (isShort) {
                    if (!player.isLooping()) // if not looping, show complete view, otherwise ignore.
                        animateShow(false);
                } else {
                    // This countdown value stops the countdown and ends playback with the overlay,
                    // skipping course advancement entirely.
                    if(VodUtils.getInstance().getCountdownSec() == -100){
                        VodUtils.getInstance().stopCountdown();
                        animateShow(false);
                        EventBus.getDefault().post(new CoursePlayNotificationEvent(false));
                        EventBus.getDefault().post(new MiniBarControlPlayStatuesEvent(false));
                        break;
                    }
                    CourseDetailsBean courseDetails = VodUtils.getInstance().getCourseCache();
                    // With five articles, index 4 is the last one and ends here, while index 2
                    // becomes 3 and the next lesson is requested without showing the overlay.
                    if (VodUtils.getInstance().getCourseIndex() == (courseDetails.getArticle_list().size() - 1)) {
                        // 课程最后一节
                        if(!player.isLooping()) {
                            animateShow(false);
                            EventBus.getDefault().post(new CoursePlayNotificationEvent(false));
                            EventBus.getDefault().post(new MiniBarControlPlayStatuesEvent(false));
                        }
                        break;
                    }
                    // 单节课播放完切换到下一节课
                    VodUtils.getInstance().setCourseIndex(VodUtils.getInstance().getCourseIndex() + 1);
                    // The index is stored before the event is posted, so handlers already see the
                    // new lesson index.
                    EventBus.getDefault().post(new CoursePlayNextEvent());
                }
                break;
        }
    };

    @Override
    protected void onBindPlaybackController(PlaybackController controller) {
        controller.addPlaybackListener(listener);
    }

    @Override
    protected void onUnbindPlaybackController(PlaybackController controller) {
        controller.removePlaybackListener(listener);
    }

    @Override
    public String tag() {
        return "play_complete";
    }
}
