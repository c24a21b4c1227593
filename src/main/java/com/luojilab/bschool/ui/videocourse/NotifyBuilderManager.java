package com.luojilab.bschool.ui.videocourse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.luojilab.bschool.R;
import com.luojilab.bschool.ui.live.LiveActivity;
import com.luojilab.common.utils.vod.VodUtils;

import kotlin.Pair;

/**
 * The ongoing notification of the course player service: the course title, previous / play-pause /
 * next buttons (broadcasts the service's receiver handles) and a tap that goes back to the course or
 * live page, which opens what VodUtils holds. The service is kept in the foreground while it shows.
 */
public class NotifyBuilderManager {

    static final String CHANNEL_ID = "play_control";
    static final int NOTIFICATION_ID = 1001;
    static final String ACTION_PREV = "com.luojilab.bschool.prev";
    static final String ACTION_PLAY_STATE = "com.luojilab.bschool.play_state";
    static final String ACTION_NEXT = "com.luojilab.bschool.next";

    protected final Service mService;
    /** Whether the player shows a live (no previous/next). */
    protected final boolean mIsLive;
    private final NotificationManager mManager;

    public NotifyBuilderManager(Service service, boolean isLive) {
        mService = service;
        mIsLive = isLive;
        mManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "播放控制", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            mManager.createNotificationChannel(channel);
        }
    }

    /** Shows (or redraws) the notification with the button for the other state. */
    public void updateNotification(boolean isPlaying) {
        Notification notification = build(isPlaying);
        try {
            mService.startForeground(NOTIFICATION_ID, notification);
        } catch (RuntimeException e) {
            // not allowed to go foreground now: show it as a plain notification
            mManager.notify(NOTIFICATION_ID, notification);
        }
    }

    public void cancelNotification() {
        mService.stopForeground(true);
        mManager.cancel(NOTIFICATION_ID);
    }

    protected String title() {
        Pair<String, String> titleAndAvatar = VodUtils.getInstance().getCourseTitleAndAvatar();
        return titleAndAvatar == null ? "" : titleAndAvatar.getFirst();
    }

    private Notification build(boolean isPlaying) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(title()) ? mService.getString(R.string.app_name) : title())
                // an activity straight away: one started from a notification's receiver is blocked
                .setContentIntent(PendingIntent.getActivity(mService, 0,
                        new Intent(mService, mIsLive ? LiveActivity.class : VideoCourseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setOngoing(isPlaying);
        if (!mIsLive) {
            builder.addAction(R.drawable.course_fast_rewind, "上一节", broadcast(new Intent(ACTION_PREV)));
        }
        builder.addAction(isPlaying ? R.drawable.vevod_play_pause_layer_fullscreen_pause : R.drawable.vevod_play_pause_layer_fullscreen_play,
                isPlaying ? "暂停" : "播放", broadcast(new Intent(ACTION_PLAY_STATE)));
        if (!mIsLive) {
            builder.addAction(R.drawable.course_fast_forward, "下一节", broadcast(new Intent(ACTION_NEXT)));
        }
        return builder.build();
    }

    private PendingIntent broadcast(Intent intent) {
        intent.setPackage(mService.getPackageName());
        return PendingIntent.getBroadcast(mService, intent.getAction() == null ? 0 : intent.getAction().hashCode(),
                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
