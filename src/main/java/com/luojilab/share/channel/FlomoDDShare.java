package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.luojilab.share.R;
import com.luojilab.share.bean.ShareFlomoEntity;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class FlomoDDShare extends DDShare<ShareFlomoEntity> {

    public static final int ShareID = 16;
    public static final int CHANNEL_ID = 0x10000;
    public static final int CHANNEL_SHAREICON_ID = R.drawable.ic_share_flomo;
    public static final int CHANNEL_SHAREDES_ID = R.string.share_type_flomo;

    /**
     * Public and mutable, so callers can change where this channel sorts; getShareIndex returns
     * it.
     */
    public int channelIndex = 3;

    @Override
    protected ShareFlomoEntity getOtherBean() {
        return new ShareFlomoEntity();
    }

    @Override
    public int getShareIcon() {
        return CHANNEL_SHAREICON_ID;
    }

    @Override
    public int getShareDes() {
        return CHANNEL_SHAREDES_ID;
    }

    @Override
    public void share(Activity activity, ShareListener listener) {
        // Checked before the bean, so a missing app is reported even when no entity was set.
        if (!isFlomoInstalled(activity)) {
            ShareConfig.getInstance().getShareListener().toast("尚未安装Flomo");
            return;
        }
        ShareFlomoEntity entity = getBean();
        if (entity == null) {
            ShareConfig.getInstance().getShareListener().toast("信息获取错误，暂时无法分享");
            return;
        }
        Intent intent = new Intent();
        // appendQueryParameter percent-encodes values, so newlines and the JSON text survive
        // inside the URI.
        Uri.Builder builder = new Uri.Builder()
                .scheme("flomo")
                .authority("create")
                .appendQueryParameter("content", createFlomoContent(entity));
        ArrayList<String> imgUrlList = ((ShareFlomoEntity) getBean()).getImgUrlList();
        if (imgUrlList != null && imgUrlList.size() > 0) {
            // Example: URLs a and b become ["a","b"] in the image_urls parameter; an empty or null
            // list adds no parameter.
            JSONArray array = new JSONArray();
            for (int i = 0; i < imgUrlList.size(); i++) {
                array.put(imgUrlList.get(i));
            }
            builder.appendQueryParameter("image_urls", array.toString());
        }
        Uri uri = builder.build();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Joins non-empty fields in a fixed order: transmitted content, title, content, goods content,
     * goods info, topic prefixed with #, label, and then url with no trailing newline. For
     * example, title T, topic x and url u give "T\n#x\nu". Returns an empty string for a null
     * entity.
     */
    private String createFlomoContent(ShareFlomoEntity entity) {
        if (entity == null) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getTransmitContent())) {
            content.append(entity.getTransmitContent()).append("\n");
        }
        if (!TextUtils.isEmpty(entity.getTitle())) {
            content.append(entity.getTitle()).append("\n");
        }
        if (!TextUtils.isEmpty(entity.getContent())) {
            content.append(entity.getContent()).append("\n\n");
        }
        if (!TextUtils.isEmpty(entity.getGoodsContent())) {
            content.append(entity.getGoodsContent()).append("\n\n");
        }
        if (!TextUtils.isEmpty(entity.getGoodsInfo())) {
            content.append(entity.getGoodsInfo()).append("\n\n");
        }
        if (!TextUtils.isEmpty(entity.getTopic())) {
            content.append("#").append(entity.getTopic()).append("\n");
        }
        if (!TextUtils.isEmpty(entity.getLabel())) {
            content.append(entity.getLabel()).append("\n");
        }
        if (!TextUtils.isEmpty(entity.getUrl())) {
            content.append(entity.getUrl());
        }
        return content.toString();
    }

    private boolean isFlomoInstalled(Context context) {
        return Utils.isAvilible(context, "com.flomo.app");
    }

    @Override
    public int getShareIndex() {
        return channelIndex;
    }

    @Override
    public int getShareId() {
        return ShareID;
    }
}
