/*
 * Runs a bound lifecycle service that keeps a media notification and audio focus in step with
 * either a live stream player or an on-demand playback controller, both taken from the
 * VideoViewLiveUtil singleton. Play, pause and close requests come from three sources: the
 * broadcast receiver, EventBus subscriptions and direct calls through the binder. Each request
 * starts or pauses the matching player, then redraws the notification with the new state.
 * isLiving() on the singleton chooses the live path or the on-demand path on each request.
 * onCreate must run before any handler, since it builds the notification manager they all use.
 */
package com.luojilab.bschool.ui.minibar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.luojilab.bschool.data.event.MiniBarGetAudioFocusEvent;
import com.luojilab.bschool.ui.videocourse.AudioAndFocusManager;
import com.luojilab.bschool.ui.videocourse.NotifyBuilderLivingManager;
import com.luojilab.common.event.MiniBarProgressEvent;
import com.luojilab.common.event.course.CourseLiveNotificationToPlayEvent;
import com.luojilab.common.event.course.CourseLivePauseEvent;
import com.luojilab.common.event.course.CourseLivePlayNotificationEvent;
import com.luojilab.common.event.course.CourseLivePlayOrPauseEvent;
import com.luojilab.common.event.course.CourseLiveVodNotificationToPlayEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.event.course.MiniBarCloseEvent;
import com.ss.videoarch.liveplayer.VeLivePlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives completion callbacks from a MediaPlayer, but the handler below does nothing.
 */
public class CourseLiveService extends LifecycleService implements MediaPlayer.OnCompletionListener {

    /**
     * Captured once in onCreate, so a live player replaced later in the singleton is not seen
     * here.
     */
    private VeLivePlayer mLivePlayer;
    private NotifyBuilderLivingManager mMediaNotificationManager;
    private CourseNotificationReceiver courseNotificationReceiver;
    private AudioAndFocusManager audioAndFocusManager;
    private PlaybackController controller;

    @Override
    public IBinder onBind(Intent intent) {
        // LifecycleService needs the super call to move its lifecycle on when a client binds.
        super.onBind(intent);
        return new CourseLiveBinder();
    }

    /**
     * Hands bound clients the service instance so they can call its public play, pause and
     * notification methods directly.
     */
    public class CourseLiveBinder extends Binder {
        public CourseLiveService getService() {
            return CourseLiveService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes first so events posted while the rest of setup runs are still
        // delivered to this service.
        EventBus.getDefault().register(this);
        registerCourseNotificationReceiver();
        mLivePlayer = VideoViewLiveUtil.getInstance().getLivePlayer();
        controller = VideoViewLiveUtil.getInstance().getPlaybackController();
        mMediaNotificationManager = new NotifyBuilderLivingManager(this, VideoViewLiveUtil.getInstance().isLiving());
        // The notification is first shown in its playing state, before any player has been
        // touched.
        mMediaNotificationManager.updateNotification(true);
        audioAndFocusManager = new AudioAndFocusManager(this);
        audioAndFocusManager.requestAudioFocus();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * A true argument calls play() and false calls pause(); the notification is then redrawn with
     * the same flag, even when no live player exists.
     */
    public void pauseOrContinueMusic(boolean pause) {
        if (mLivePlayer != null) {
            if (pause) {
                mLivePlayer.play();
            } else {
                mLivePlayer.pause();
            }
        }
        updateNotificationShow(pause);
    }
    /**
     * Reads the controller from the singleton on each call rather than from the cached field, and
     * checks both the controller and its player for null.
     */
    public void courseVodPlayOrPause(boolean pause) {
        if (VideoViewLiveUtil.getInstance().getPlaybackController()!=null && VideoViewLiveUtil.getInstance().getPlaybackController().player()!=null) {
            if (pause) {
                VideoViewLiveUtil.getInstance().getPlaybackController().player().start();
            } else {
                VideoViewLiveUtil.getInstance().getPlaybackController().player().pause();
            }
        }
        updateNotificationShow(pause);
    }

    public void closeNotification() {
        mMediaNotificationManager.cancelNotification();
    }

    public void updateNotificationShow(boolean isPlay) {
        mMediaNotificationManager.updateNotification(isPlay);
    }

    /**
     * Forwards each non-null broadcast action to UIControl on the service.
     */
    public class CourseNotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                UIControl(action);
            }
        }
    }

    private void registerCourseNotificationReceiver() {
        courseNotificationReceiver = new CourseNotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.luojilab.bschool.play_state");
        registerReceiver(courseNotificationReceiver, intentFilter);
    }

    /**
     * "pause" and the registered play_state action fall through to the toggle below, while "play",
     * "close" and unknown actions return straight after their case.
     */
    private void UIControl(String action) {
        switch (action) {
            case "com.luojilab.bschool.play_state":
                break;
            case "pause":
                if (VideoViewLiveUtil.getInstance().isLiving()) {
                    coursePlayOrPause(false);
                } else {
                    courseVodPlayOrPause(false);
                }
                break;
            case "play":
                if (VideoViewLiveUtil.getInstance().isLiving()) {
                    coursePlayOrPause(true);
                } else {
                    courseVodPlayOrPause(true);
                }
                return;

            case "close":
                closeNotification();
                return;
            default:
                return;
        }
        // Toggle the current playback state and notify listeners
        if (VideoViewLiveUtil.getInstance().isLiving()) {
            if (mLivePlayer == null) {
                return;
            }
            EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(!mLivePlayer.isPlaying()));
        } else if (VideoViewLiveUtil.getInstance().getPlaybackController().player() != null) {
            courseVodPlayOrPause(!VideoViewLiveUtil.getInstance().getPlaybackController().player().isPlaying());
            EventBus.getDefault().post(new CoursePlayNotificationEvent(VideoViewLiveUtil.getInstance().getPlaybackController().player().isPlaying()));
        }
        // Sent on both branches, and also when the live branch finds a player but posts no toggle.
        EventBus.getDefault().post(new MiniBarCloseEvent(true));
    }

    private void coursePlayOrPause(boolean isPlay) {
        pauseOrContinueMusic(isPlay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNotificationEvent(CourseLivePlayNotificationEvent event) {
        pauseOrContinueMusic(event.isPlay());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniBarProgressEvent(MiniBarProgressEvent event) {
        mMediaNotificationManager.updateNotification(true);
    }

    /**
     * Re-syncs to the player's current state: a playing player gets play() and a playing
     * notification, a stopped one gets pause() and a paused notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniBarProgressEvent(CourseLivePlayOrPauseEvent event) {
        if (mLivePlayer != null) {
            pauseOrContinueMusic(mLivePlayer.isPlaying());
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (courseNotificationReceiver != null) {
            unregisterReceiver(courseNotificationReceiver);
        }
        // Releases the focus taken in onCreate or on a later focus request.
        audioAndFocusManager.abandonAudioFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseLivePauseEvent(CourseLivePauseEvent courseLivePauseEvent) {
        // Uses the event's living flag as the notification's playing state.
        updateNotificationShow(courseLivePauseEvent.isLiving());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseLiveNotificationToPlayEvent(CourseLiveNotificationToPlayEvent event) {
        // Ignored when no live player was found at creation, so the notification is not redrawn
        // either.
        if (mLivePlayer != null) {
            pauseOrContinueMusic(event.isPlay());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNotificationEvent(CoursePlayNotificationEvent event) {
        courseVodPlayOrPause(event.isPlay());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseLiveVodNotificationToPlayEvent(CourseLiveVodNotificationToPlayEvent event) {
        // Does the same as courseVodPlayOrPause, kept separate so this event has its own
        // subscriber.
        if (VideoViewLiveUtil.getInstance().getPlaybackController()!=null && VideoViewLiveUtil.getInstance().getPlaybackController().player()!=null) {
            if (event.isPlay()) {
                VideoViewLiveUtil.getInstance().getPlaybackController().player().start();
            } else {
                VideoViewLiveUtil.getInstance().getPlaybackController().player().pause();
            }
        }
        updateNotificationShow(event.isPlay());
    }
    /**
     * Requests audio focus again, for example after another app took it, and is skipped if
     * onCreate has not yet built the manager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void miniBarGetAudioFocusEvent(MiniBarGetAudioFocusEvent event) {
        if(audioAndFocusManager!=null){
            audioAndFocusManager.requestAudioFocus();
        }
    }

}
