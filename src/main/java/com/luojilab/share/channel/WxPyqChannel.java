/*
 * Sets the scene to WX_PYQ_SCENE in its constructor and supplies its own icon and label. On share
 * it stores the listener and delegates to toWxEntryActivity from WxShare.
 */
package com.luojilab.share.channel;

import android.app.Activity;

import com.luojilab.share.R;
import com.luojilab.share.core.BaseImageLoader;

/**
 * 微信渠道实现类
 */
public class WxPyqChannel extends WxShare {
    public WxPyqChannel(BaseImageLoader loader) {
        super(loader);
        scene = WX_PYQ_SCENE;// 朋友圈
    }


	@Override
	public void share(Activity activity, ShareListener listener) {
        setShareListener(listener);
        toWxEntryActivity(activity);
	}

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_pyq;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_wx_pyq;
    }

}
