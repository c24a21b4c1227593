package com.luojilab.bschool.ui.videocourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.utils.RouterMapping;

/**
 * A tap on the player notification: opens the course or live being played (its ddurl), as the
 * mini bar does.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String ddUrl = VodUtils.getInstance().getCourseDDUrl();
        if (TextUtils.isEmpty(ddUrl)) {
            return;
        }
        RouterMapping.open(context, ddUrl);
    }
}
