package com.luojilab.bschool.ui.videocourse;

import android.app.Service;
import android.text.TextUtils;

import com.luojilab.common.utils.live.LiveUtils;

/**
 * The notification of the live service (CourseLiveService): the live's title and one play-pause
 * button; a replay (not living) is titled the same way.
 */
public class NotifyBuilderLivingManager extends NotifyBuilderManager {

    public NotifyBuilderLivingManager(Service service, boolean isLiving) {
        super(service, true);
    }

    @Override
    protected String title() {
        String title = LiveUtils.getInstance().getCourseLiveTitle();
        return TextUtils.isEmpty(title) ? super.title() : title;
    }
}
