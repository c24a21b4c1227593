/*
 * Sets the scene to WXF_SCENE; on share it stores the listener and hands off to toWxEntryActivity
 * from WxShare.
 */
package com.luojilab.share.channel;

import android.app.Activity;

import com.luojilab.share.core.BaseImageLoader;

/**
 * 微信渠道实现类
 */
public class WxFChannel extends WxShare {
    public WxFChannel(BaseImageLoader loader) {
        super(loader);
        scene = WXF_SCENE;// 微信会话
    }

    @Override
    public void share(Activity context, ShareListener listener) {
        setShareListener(listener);
        toWxEntryActivity(context);
    }
}
