/*
 * Hands poster creation to other code: it reports success first, sets the host activity's result
 * to 111000 with the share data under "shareData", then posts a CreatePosterEvent on the default
 * EventBus.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Intent;

import com.luojilab.share.R;
import com.luojilab.share.event.CreatePosterEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 生成海报
 */

public class CreatePosterChannel extends ShareType {

    @Override
    public void share(Activity activity, ShareListener listener) {

        if (listener != null) {
            listener.shareSuccess(shareData);
        }

        Intent intent = new Intent();
        intent.putExtra("shareData", shareData);
        // The activity is not finished here, so the result reaches its caller only when that
        // activity finishes.
        activity.setResult(111000, intent);

        EventBus.getDefault().post(new CreatePosterEvent(shareData));
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_create_poster;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_create_poster;
    }

}
