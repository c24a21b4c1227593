package com.luojilab.share.channel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.luojilab.share.R;

import java.io.File;

/**
 * 系统分享: hands the share to the system ACTION_SEND chooser. Title as subject, the description
 * (or content) and link as text; an image share (type 2) of a local file goes as a stream through
 * the share FileProvider.
 */
public class SysChannel extends ShareType {

    @Override
    public void share(Activity activity, ShareListener listener) {
        setShareListener(listener);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
        String text = TextUtils.isEmpty(getDesc()) ? getContent() : getDesc();
        String link = getLink();
        if (!TextUtils.isEmpty(link)) {
            text = TextUtils.isEmpty(text) ? link : text + "\n" + link;
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        String img = getImg();
        if (getShareType() == 2 && !TextUtils.isEmpty(img) && !img.startsWith("http") && new File(img).exists()) {
            try {
                Uri uri = FileProvider.getUriForFile(activity, "com.luojilab.bschool.wechatShare", new File(img));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                callListener(listener, CALL_FAIL, activity.getString(R.string.share_no_pic_fail));
                return;
            }
        }
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_type_sys)));
            callListener(listener, CALL_SUCCESS, "");
        } catch (ActivityNotFoundException e) {
            callListener(listener, CALL_FAIL, activity.getString(R.string.share_failed));
        }
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_sys;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_sys;
    }
}
