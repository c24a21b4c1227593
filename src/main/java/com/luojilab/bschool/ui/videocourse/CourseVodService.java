/*
 * Background course playback service that controls the shared player from outside any screen.
 * onCreate registers with EventBus and a broadcast receiver, takes the PlaybackController held by
 * VideoViewUtil, shows the notification through NotifyBuilderManager, and requests audio focus.
 * Commands arrive as broadcast actions dispatched by UIControl, as EventBus events, or as direct
 * calls through the binder. Play and pause paths end in pauseOrContinueMusic, which drives the
 * player and redraws the notification; next and previous go to VideoViewUtil. onDestroy undoes
 * each onCreate registration and abandons focus.
 */
package com.luojilab.bschool.ui.videocourse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.luojilab.bschool.R;
import com.luojilab.bschool.data.event.MiniBarGetAudioFocusEvent;
import com.luojilab.bschool.ui.minibar.VideoViewUtil;
import com.luojilab.common.event.MiniBarControlPlayStatuesEvent;
import com.luojilab.common.event.MiniBarProgressEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.event.course.MiniBarCloseEvent;
import com.luojilab.common.event.course.NotificationCloseEvent;
import com.luojilab.common.event.course.NotificationCoursePlayEvent;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.common.utils.vod.bean.CourseDetailsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 服务中启动后台播放
 *
 * 通知栏服务处理小部分交互应用内逻辑，大部分是使用EventBus处理
 */
public class CourseVodService extends LifecycleService implements MediaPlayer.OnCompletionListener {
    private final int NOTIFICATION_ID = 1;
    /**
     * Static, so the remote views, manager and notification are shared by every instance of the
     * service.
     */
    private static RemoteViews remoteViews;
    private static NotificationManager manager;
    private static Notification notification;
    /**
     * Owned by the VideoViewUtil singleton, not by this service; onDestroy only drops the
     * reference.
     */
    private PlaybackController controller;
    private CourseNotificationReceiver courseNotificationReceiver;
    private AudioAndFocusManager audioAndFocusManager;
    /**
     * 通知栏管理
     */
    private NotifyBuilderManager mMediaNotificationManager;

    public CourseVodService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // Each bind returns a new binder, and getService hands back this instance so clients can
        // call its public methods directly.
        return new CourseVodBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so the subscriber methods below are live before focus is requested;
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        registerCourseNotificationReceiver();
        controller = VideoViewUtil.getInstance().getPlaybackController();
        mMediaNotificationManager = new NotifyBuilderManager(this, false);
        mMediaNotificationManager.updateNotification(true);
        audioAndFocusManager = new AudioAndFocusManager(this);
        // Focus is requested here and again on each MiniBarGetAudioFocusEvent.
        audioAndFocusManager.requestAudioFocus();
    }

    /**
     * @Description 初始化通知, Android 12及以上使用FLAG_IMMUTABLE
     */
    private void initNotification() {
        // The channel id must match the "play_control" id given to the builder below.
        createNotificationChannel("play_control", "播放控制", NotificationManager.IMPORTANCE_HIGH);

        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        PendingIntent sender;
        // From API 31 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used there and
        // FLAG_UPDATE_CURRENT below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // setOngoing keeps the notification from being swiped away while the service runs.
        notification = new NotificationCompat.Builder(this, "play_control")
                .setContentIntent(sender)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setCustomContentView(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)    //设置锁屏状态
                .setAutoCancel(false)       //点击后不消失
                .setOnlyAlertOnce(true)       //只通知一次
                .setOngoing(true)
                .build();

    }

    /**
     * 播放、暂停音频
     *
     * @param isPlayingStatues 播放、暂停状态
     */
    public void pauseOrContinueMusic(boolean isPlayingStatues) {
        // Player calls in a bad state can throw IllegalStateException; it is caught so the
        // notification refresh below still runs.
        try {
            if (controller.player() != null) {
                // The player is only called when its state differs from the request. Example:
                // asking to play while already playing calls nothing and only refreshes the
                // notification.
                if (isPlayingStatues && !controller.player().isPlaying()) {
                    controller.player().start();
                } else if (!isPlayingStatues && controller.player().isPlaying()) {
                    controller.player().pause();
                }
            }
        } catch (IllegalStateException e) {
            System.out.println("Catch the IllegalStateException in CourseVodService pauseOrContinueMusic");
        }
        // The current article is looked up in the VodUtils course cache by course index, and this
        // runs even when the player is null; an index outside the article list throws.
        updateNotificationShow(VodUtils.getInstance().getCourseCache().getArticle_list().get(VodUtils.getInstance().getCourseIndex()), isPlayingStatues);
    }

    /**
     * 关闭通知栏
     */
    public void closeNotification() {
        // Only the notification is cancelled; the service keeps running.
        mMediaNotificationManager.cancelNotification();
    }

    /**
     * 播放下一首音频
     */
    public void nextMusic() {
        // true selects the next item and false the previous one, as the two callers show.
        VideoViewUtil.getInstance().coursePlayNotificationNextEvent(true);
    }

    /**
     * 播放上一首音频
     */
    public void previousMusic() {
        VideoViewUtil.getInstance().coursePlayNotificationNextEvent(false);
    }

    /**
     * @Description 初始化通知栏显示信息
     */
    private void initRemoteViews() {
        /**
         * 显示布局RemoteViews，自定义布局，点击事件需要使用RemoteViews.setOnClickPendingIntent()方法设置
         */
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_course);

        /**
         * 上一首、播放、暂停、下一首、关闭按钮分别发送对应action的广播
         */
        Intent itPrev = new Intent("prev");
        // Every button uses request code 0. The pending intents stay distinct because their
        // actions differ, and the system compares actions when matching pending intents.
        PendingIntent pi_previor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi_previor = PendingIntent.getBroadcast(this, 0, itPrev, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi_previor = PendingIntent.getBroadcast(this, 0, itPrev, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_previous, pi_previor);

        Intent itPlay = new Intent("play");
        PendingIntent pi_play;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi_play = PendingIntent.getBroadcast(this, 0, itPlay, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi_play = PendingIntent.getBroadcast(this, 0, itPlay, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_pause, pi_play);

        Intent itPause = new Intent("pause");
        PendingIntent pi_pause;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi_pause = PendingIntent.getBroadcast(this, 0, itPause, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi_pause = PendingIntent.getBroadcast(this, 0, itPause, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, pi_pause);

        Intent itNext = new Intent("next");
        PendingIntent pi_next;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi_next = PendingIntent.getBroadcast(this, 0, itNext, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi_next = PendingIntent.getBroadcast(this, 0, itNext, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_next, pi_next);

        Intent itClose = new Intent("close");
        PendingIntent pi_close;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi_close = PendingIntent.getBroadcast(this, 0, itClose, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi_close = PendingIntent.getBroadcast(this, 0, itClose, PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_close, pi_close);

    }

    /**
     * 更新通知栏播放状态
     */
    public void updateNotificationShow(CourseDetailsBean.ArticleListDTO currentAudio, boolean isPlayingStatues) {
        // Redraws through NotifyBuilderManager using only the playing state.
        mMediaNotificationManager.updateNotification(isPlayingStatues);
    }

    /**
     * @Description 创建通知栏通道channel
     */
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Lights, vibration and sound are off, so the high-importance channel still posts
        // silently.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        //设置震动模式
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * 播放完成后播放下一首
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        nextMusic();
    }

    /**
     * 注册课程通知广播接收器
     */
    private void registerCourseNotificationReceiver() {
        // Receives the three app-prefixed actions; it is unregistered in onDestroy.
        courseNotificationReceiver = new CourseNotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.luojilab.bschool.next");
        filter.addAction("com.luojilab.bschool.prev");
        filter.addAction("com.luojilab.bschool.play_state");
        registerReceiver(courseNotificationReceiver, filter);
    }

    /**
     * 课程通知广播接收器
     */
    public class CourseNotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are ignored, and UIControl ignores unknown actions.
            if (intent.getAction() != null) {
                UIControl(intent.getAction());
            }
        }
    }

    /**
     * @param action 广播或通知栏按钮的action
     * @Description 课程通知栏处理, 包含广播, remoteViews, notification
     */
    private void UIControl(String action) {
        switch (action) {
            /*
            广播接收事件
             */
            case "com.luojilab.bschool.next":
                // Unlike the notification's plain next and prev cases, these broadcast cases also
                // post MiniBarCloseEvent(true).
                nextMusic();
                EventBus.getDefault().post(new MiniBarCloseEvent(true));
                break;
            case "com.luojilab.bschool.prev":
                previousMusic();
                EventBus.getDefault().post(new MiniBarCloseEvent(true));
                break;
            case "com.luojilab.bschool.play_state":
                // Toggle: if the player is playing, the user pause flag is set and playback
                // pauses. Otherwise, including when there is no player, the flag is cleared and
                // playback starts.
                if (controller.player() != null && controller.player().isPlaying()) {
                    VodUtils.getInstance().setVodActivePauseStatues(true);
                    coursePlayOrPause(false);
                } else {
                    VodUtils.getInstance().setVodActivePauseStatues(false);
                    coursePlayOrPause(true);
                }
                break;
            /*
            通知栏处理事件
             */
            case "next":
                nextMusic();
                break;
            case "prev":
                previousMusic();
                break;
            case "play":
                VodUtils.getInstance().setVodActivePauseStatues(false);
                coursePlayOrPause(true);
                break;
            case "pause":
                VodUtils.getInstance().setVodActivePauseStatues(true);
                coursePlayOrPause(false);
                break;
            case "close":
                // The close event is posted before the notification is cancelled.
                EventBus.getDefault().post(new NotificationCloseEvent());
                closeNotification();
                break;
        }
    }

    /**
     * @Description 播放-暂停, Notification, MiniBar图标控制
     */
    private void coursePlayOrPause(boolean isPlay) {
        // Order: the mini bar icon state first, then the notification event, then the player
        // itself and the notification redraw.
        EventBus.getDefault().post(new MiniBarControlPlayStatuesEvent(isPlay));
        EventBus.getDefault().post(new NotificationCoursePlayEvent());
        pauseOrContinueMusic(isPlay);
    }

    /**
     * @Description 课程通知栏播放控制
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNotificationEvent(CoursePlayNotificationEvent coursePlayNotificationEvent) {
        // Unlike coursePlayOrPause, this path posts no events and leaves the VodUtils pause flag
        // unchanged.
        pauseOrContinueMusic(coursePlayNotificationEvent.isPlay());
    }

    /**
     * @Description 刷新通知栏数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniBarProgressEvent(MiniBarProgressEvent miniBarProgressEvent) {
        // Each progress event redraws the notification as playing, whatever state the player is
        // in.
        mMediaNotificationManager.updateNotification(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: EventBus, then the receiver, the controller reference, and
        // last the audio focus.
        EventBus.getDefault().unregister(this);
        if (courseNotificationReceiver != null) {
            unregisterReceiver(courseNotificationReceiver);
        }
        //释放播放控制器引用
        if (controller != null) {
            // Only this reference is cleared; VideoViewUtil keeps the controller.
            controller = null;
        }
        /**
         * 销毁后台播放时, 放弃音频焦点
         */
        audioAndFocusManager.abandonAudioFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void miniBarGetAudioFocusEvent(MiniBarGetAudioFocusEvent miniBarGetAudioFocusEvent) {
        // Null only if the event arrives before onCreate has created the manager.
        if (audioAndFocusManager != null) {
            audioAndFocusManager.requestAudioFocus();
        }
    }

    /**
     * 服务端的返回值，功能时返回Service对象，通过Service就可以调用服务中的方法了
     */
    public class CourseVodBinder extends Binder {
        public CourseVodService getService() {
            return CourseVodService.this;
        }
    }

}
