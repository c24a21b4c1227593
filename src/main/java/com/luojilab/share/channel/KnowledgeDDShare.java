package com.luojilab.share.channel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.luojilab.share.R;
import com.luojilab.share.ShareDialogActivity;
import com.luojilab.share.bean.ShareKnowledgeEntity;
import com.luojilab.share.core.ShareConfig;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDDShare extends DDShare<ShareKnowledgeEntity> {

    public static final int ShareID = 15;
    public static final int CHANNEL_ID = 0x8000;
    public static final int CHANNEL_SHAREICON_ID = R.drawable.ic_share_knowledge;
    public static final int CHANNEL_SHAREDES_ID = R.string.share_type_knowledge;

    @Override
    protected ShareKnowledgeEntity getOtherBean() {
        return new ShareKnowledgeEntity(0);
    }

    @Override
    public int getShareIcon() {
        return CHANNEL_SHAREICON_ID;
    }

    @Override
    public int getShareDes() {
        return CHANNEL_SHAREDES_ID;
    }

    //仅仅做了图片分享的功能
    public void shareUrl(String url) {
        // Without a login listener nothing happens; a user who is not logged in is sent to the
        // login URI instead.
        if (ShareConfig.getInstance().getUserLoginedListener() == null) {
            return;
        }
        if (!ShareConfig.getInstance().getUserLoginedListener().isUserLogined()) {
            ShareConfig.getInstance().getOpenUriListener().Open("igetapp://account/loginInit_a", null);
            return;
        }
        ShareKnowledgeEntity entity = getBean();
        if (entity == null) {
            ShareConfig.getInstance().getShareListener().toast("信息获取错误，暂时无法分享");
            return;
        }
        List<String> images = new ArrayList<>();
        images.add(url);
        // The stored bean is changed in place: scene becomes 1 and images is replaced by this one
        // URL, so a later share sees these values too.
        entity.scene = 1;
        entity.images = images;
        String jsonShareData = JSON.toJSONString(entity);
        Bundle intentData = new Bundle();
        intentData.putString("shareData", jsonShareData);
        intentData.putString("sendTitle", entity.sendTitle);
        intentData.putString("navTitle", entity.navTitle);
        intentData.putString("holder", entity.holder);

        intentData.putString("detailId", entity.detailId);
        intentData.putString("topicId", entity.topicId);
        intentData.putString("topicTitle", entity.topicTitle);

        // Fixed at 1 here, whereas share derives it from the image list.
        intentData.putInt("canSendImage", 1);

        // True only when both topicId and topicTitle are non-empty; for example, topicId "5" with
        // an empty title gives false.
        intentData.putBoolean("topicReadonly", !TextUtils.isEmpty(entity.topicId)
                && !TextUtils.isEmpty(entity.topicTitle));
        if (ShareConfig.getInstance().getOpenUriListener() != null) {
            ShareConfig.getInstance().getOpenUriListener().Open("igetapp://note/new", intentData);
        }
    }

    @Override
    public void share(final Activity activity, ShareListener listener) {
        ShareConfig.BindPhoneCheckerListener bindPhoneCheckerListener =
                ShareConfig.getInstance().getBindPhoneCheckerListener();
        // With no checker configured nothing is shared; only a dialog host is closed.
        if (bindPhoneCheckerListener == null) {
            if (activity instanceof ShareDialogActivity) {
                activity.finish();
            }
            return;
        }
        bindPhoneCheckerListener.checkBind(new ShareConfig.BindPhoneCheckerCallBack() {
            @Override
            public void onBindDone() {
                //仅仅做了图片分享的功能
                if (shareData != null && !TextUtils.isEmpty(shareData.imageUrl) && shareData.onlyLocalImage) {
                    shareImage(shareData.imageUrl);
                    if (activity instanceof ShareDialogActivity) {
                        activity.finish();
                    }
                    return;
                }
                ShareKnowledgeEntity entity = getBean();
                if (entity == null) {
                    ShareConfig.getInstance().getShareListener().toast("信息获取错误，暂时无法分享");
                    if (activity instanceof ShareDialogActivity) {
                        activity.finish();
                    }
                    return;
                }
                // A scene 0 entity takes its source title, subtitle and image from the non-empty
                // inner share fields. After that, sourceType, detailId and all three source fields
                // must be set, or the share is refused.
                if (entity.scene == 0) {
                    if (!TextUtils.isEmpty(shareData.innerShareTitle)) {
                        entity.sourceTitle = shareData.innerShareTitle;
                    }
                    if (!TextUtils.isEmpty(shareData.innerShareSummary)) {
                        entity.sourceSubTitle = shareData.innerShareSummary;
                    }
                    if (!TextUtils.isEmpty(shareData.innerShareImageUrl)) {
                        entity.sourceImage = shareData.innerShareImageUrl;
                    }
                    if (entity.sourceType == 0 ||
                            TextUtils.isEmpty(entity.detailId) ||
                            TextUtils.isEmpty(entity.sourceTitle) ||
                            TextUtils.isEmpty(entity.sourceSubTitle) ||
                            TextUtils.isEmpty(entity.sourceImage)) {
                        ShareConfig.getInstance().getShareListener().toast("信息获取错误，暂时无法分享");
                        if (activity instanceof ShareDialogActivity) {
                            activity.finish();
                        }
                        return;
                    }
                }
                // More than nine images is refused; exactly nine passes.
                if (entity.images != null && entity.images.size() > 9) {
                    ShareConfig.getInstance().getShareListener().
                            toast("最多选择9张图片");
                    if (activity instanceof ShareDialogActivity) {
                        activity.finish();
                    }
                    return;
                }
                // Only raised to 1 when images exist, never cleared, so an empty list keeps the
                // entity's existing value.
                if (entity.images != null && !entity.images.isEmpty()) {
                    entity.canSendImage = 1;
                }
                // Serialized after the edits above, so the JSON holds the merged source fields and
                // canSendImage.
                String jsonShareData = JSON.toJSONString(entity);
                Bundle intentData = new Bundle();
                intentData.putString("shareData", jsonShareData);

                intentData.putInt("canSendImage", entity.canSendImage);
                intentData.putString("sendTitle", entity.sendTitle);
                intentData.putString("navTitle", entity.navTitle);
                intentData.putString("holder", entity.holder);

                intentData.putString("detailId", entity.detailId);
                intentData.putString("topicId", entity.topicId);
                intentData.putString("topicTitle", entity.topicTitle);

                intentData.putBoolean("topicReadonly", !TextUtils.isEmpty(entity.topicId)
                        && !TextUtils.isEmpty(entity.topicTitle));
                if (ShareConfig.getInstance().getOpenUriListener() != null) {
                    ShareConfig.getInstance().getOpenUriListener().Open("igetapp://note/new", intentData);
                }
                if (activity instanceof ShareDialogActivity) {
                    activity.finish();
                }
            }

            @Override
            public void onBindFail() {
            }
        });
    }

    /**
     * Falls back to a new empty entity when none was set; with no upload listener, the image goes
     * nowhere.
     */
    private void shareImage(String url) {
        ShareKnowledgeEntity entity = getBean();
        if (entity == null) {
            entity = new ShareKnowledgeEntity();
        }
        if (ShareConfig.getInstance().getFileUploadListener() != null) {
            ShareConfig.getInstance().getFileUploadListener().FileUpload(url, entity);
        }
    }

    @Override
    public int getShareIndex() {
        // Fixed position 2, unlike FlomoDDShare, whose index is a mutable field.
        return 2;
    }

    @Override
    public int getShareId() {
        return ShareID;
    }
}
