/*
 * Channel built on WxShare whose share() stores the listener and calls toWxEntryActivity. It shows
 * the friend-share icon and label, and takes its image from programImg when that is set.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.luojilab.share.R;
import com.luojilab.share.core.BaseImageLoader;

public class WxMiniProgramChannel extends WxShare{
    public WxMiniProgramChannel () {
    }

    public WxMiniProgramChannel (BaseImageLoader loader) {
        super(loader);
    }

    @Override
    public void share(Activity context, ShareListener listener) {
        setShareListener(listener);
        toWxEntryActivity(context);
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_wx;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_wx_friend;
    }

    @Override
    public String getImg() {
        // For example, an empty programImg with imageUrl "a.jpg" returns "a.jpg". getLocalBitmap
        // in ShareType decodes whichever path this returns.
        return TextUtils.isEmpty(shareData.programImg) ? shareData.imageUrl : shareData.programImg;
    }
}
