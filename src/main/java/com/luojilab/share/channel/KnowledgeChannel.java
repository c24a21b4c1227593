/*
 * Hands the share data to EventBus subscribers as a KnowledgeEvent, then reports success to the
 * listener; the saving itself is left to those subscribers.
 */
package com.luojilab.share.channel;

import android.app.Activity;

import com.luojilab.share.R;
import com.luojilab.share.event.KnowledgeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存到知识头条
 */

public class KnowledgeChannel extends ShareType {

    @Override
    public void share(Activity activity, ShareListener listener) {
        EventBus.getDefault().post(new KnowledgeEvent(shareData));
        if (listener != null) {
            listener.shareSuccess(shareData);
        }
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_knowledge;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_knowledge;
    }
}
