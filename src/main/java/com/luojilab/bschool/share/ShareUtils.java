/*
 * Turns share requests into channel-specific ShareType objects and starts them with the listener
 * held by ShareConfig. Each share method fills a ShareData, genShareInfo copies it into a fresh
 * object carrying the requested channel flag, mapDataToType picks the ShareType for that flag, and
 * share runs it. initShare registers the status listener and the Wechat entry hook with
 * ShareConfig, which the share methods then fetch, so it must be called first. One instance is
 * created lazily through a holder class.
 */
package com.luojilab.bschool.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.luojilab.bschool.data.event.WebviewCallBackEvent;
import com.luojilab.bschool.utils.router.JsUIAdapter;
import com.luojilab.bschool.wxapi.WXEntryActivity;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.ddlibrary.utils.DDLogger;
import com.luojilab.share.DDShareManager;
import com.luojilab.share.channel.CopyChannel;
import com.luojilab.share.channel.CreatePosterChannel;
import com.luojilab.share.channel.EverNoteChannel;
import com.luojilab.share.channel.FlomoDDShare;
import com.luojilab.share.channel.KnowledgeChannel;
import com.luojilab.share.channel.KnowledgeDDShare;
import com.luojilab.share.channel.LarkChannel;
import com.luojilab.share.channel.PhotoChannel;
import com.luojilab.share.channel.QQfriendChannel;
import com.luojilab.share.channel.QzoneChannel;
import com.luojilab.share.channel.ShareType;
import com.luojilab.share.channel.SysChannel;
import com.luojilab.share.channel.WWChannel;
import com.luojilab.share.channel.WxFChannel;
import com.luojilab.share.channel.WxMiniProgramChannel;
import com.luojilab.share.channel.WxPyqChannel;
import com.luojilab.share.channel.YoudaoChannel;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.core.ShareData;

import org.greenrobot.eventbus.EventBus;

public class ShareUtils {


    /**
     * Seeds shareFlag in the share methods, but genShareInfo always replaces that flag with the
     * shareChannel argument, so this value never reaches mapDataToType through those methods.
     */
    final int channel;
    public static final String TAG = "SHARE_STATUES";

    private ShareUtils() {
        channel = 0x23DF6;
    }

    public static ShareUtils getInstance() {
        return ShareUtilsHolder.INSTANCE;
    }

    /**
     * Creates a new channel object for shareFlag; only flags 0, 1, 2, 6, 7 and 17 receive the
     * image loader. Flags with no case, such as 3 or 12, are looked up in DDShareManager, and that
     * lookup may return null.
     */
    public static ShareType mapDataToType(ShareData shareData, BaseImageLoader imageLoader) {
        ShareType shareType = null;
        switch (shareData.shareFlag) {
            case 0:
                shareType = new WxFChannel(imageLoader);
                break;
            case 1:
                shareType = new WxPyqChannel(imageLoader);
                break;
            case 2:
                shareType = new QQfriendChannel(imageLoader);
                break;
            case 4:
                shareType = new EverNoteChannel();
                break;
            case 5:
                shareType = new YoudaoChannel();
                break;
            case 6:
                shareType = new PhotoChannel(imageLoader);
                break;
            case 7:
                shareType = new QzoneChannel(imageLoader);
                // The Qzone style depends on the link: an empty or null link gives style 1, and
                // any other link gives 2.
                shareType.shareQQStyle = TextUtils.isEmpty(shareData.link) ? 1 : 2;
                break;
            case 8:
                shareType = new CopyChannel();
                break;
            case 9:
                shareType = new SysChannel();
                break;
            case 10:
                shareType = new CreatePosterChannel();
                break;
            case 11:
                shareType = new WxMiniProgramChannel();
                break;
            case 13:
                shareType = new WWChannel();
                break;
            case 14:
                shareType = new KnowledgeChannel();
                break;
            case 15:
                KnowledgeDDShare knowledge = new KnowledgeDDShare();
                // The optional bean is attached only when present; otherwise the channel keeps its
                // own defaults.
                if (shareData.knowledgeBean != null) knowledge.setOtherBean(shareData.knowledgeBean);
                shareType = knowledge;
                break;
            case 16:
                FlomoDDShare flomoDDShare = new FlomoDDShare();
                if (shareData.flomoBean != null) flomoDDShare.setOtherBean(shareData.flomoBean);
                // The Flomo index is applied only when it is positive, so 0 or a negative value
                // keeps the channel's own default.
                if (shareData.flomoIndex > 0) flomoDDShare.channelIndex = shareData.flomoIndex;
                shareType = flomoDDShare;
                break;
            case 17:
                shareType = new LarkChannel(imageLoader);
                break;
            default:
                shareType = DDShareManager.getInstance().getShareType(shareData.shareFlag);
                if (shareType == null) {
                    shareType = null;
                }
                break;
        }
        // The ShareData passed in is attached to the channel and changed in place: its channelName
        // is set from the channel's description.
        if (shareType != null) {
            shareType.shareData = shareData;
            shareType.shareData.channelName = shareType.getDesc();
        }

        return shareType;
    }

    /**
     * Read from ShareConfig on each call, so the loader is whatever was configured there at that
     * moment.
     */
    protected BaseImageLoader getImageLoader() {
        return ShareConfig.getInstance().getImageLoader();
    }

    public void initShare(Activity activity) {
        // Most callbacks only log. For shares whose title is "1", results are also posted as a
        // WebviewCallBackEvent with JsUIAdapter.FUNC_ID: status 1 on success, and status 0 with a
        // message on failure or cancel.
        ShareConfig.getInstance().registerShareListener(new ShareType.ShareListener() {
            @Override
            public void shareLoading(ShareData shareData) {
                DDLogger.d(TAG, "Start share");
            }

            @Override
            public void shareLoadingSuccess(ShareData shareData) {
                DDLogger.d(TAG, "Share loading suceess");
            }

            @Override
            public void shareSuccess(ShareData shareData) {
                DDLogger.d(TAG, "Share success");
                if ("1".equals(shareData.title)) {
                    EventBus.getDefault().post(new WebviewCallBackEvent(true,
                            JsUIAdapter.FUNC_ID, new Pair<>("status", 1)));
                }
            }

            @Override
            public void shareFail(ShareData shareData, String error) {
                // Failures also show a toast with the error, whatever the title.
                ToastUtil.show("Share fail: " + error);
                if ("1".equals(shareData.title)) {
                    EventBus.getDefault().post(new WebviewCallBackEvent(true,
                            JsUIAdapter.FUNC_ID, new Pair<>("status", 0),
                            new Pair<>("msg", error)));
                }
            }

            @Override
            public void shareCancel(ShareData shareData) {
                DDLogger.d(TAG, "Share cancel");
                if ("1".equals(shareData.title)) {
                    EventBus.getDefault().post(new WebviewCallBackEvent(true,
                            JsUIAdapter.FUNC_ID, new Pair<>("status", 0),
                            new Pair<>("msg", "Share cancel")));
                }
            }

            @Override
            public void shareResponseSuccess(ShareData shareData) {
                DDLogger.d(TAG, "Wx Share response success");
            }

            @Override
            public void toast(String msg) {
                DDLogger.d(TAG, msg);
            }
        });

        // The application context is captured instead of the Activity so the registered listener
        // does not hold the Activity; NEW_TASK is required when starting an activity from a
        // non-Activity context.
        final Context appContext = activity.getApplicationContext();
        ShareConfig.getInstance().registerWxShareListener(new ShareConfig.WxShareListener() {
            @Override
            public void toWxEntryActivity(Bundle bundle) {
                Intent intent = new Intent(appContext, WXEntryActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
    }


    /**
     * Builds a shareType 1 payload and shares it on shareChannel. After genShareInfo, an "http"
     * image URL yields onlyLocalImage false, while a file path yields true.
     */
    public void shareWechat(Activity act, int shareChannel, String title, String imgUrl, String link, String desc) {
        ShareData shareData = new ShareData();
        shareData.shareFlag = channel;
        shareData.shareType = 1;
        shareData.title = title;
        shareData.imageUrl = imgUrl;
        shareData.link = link;
        shareData.desc = desc;
        shareData.programUserName = "WX_MINI_PROGRAM_USER_NAME";
        ShareData newShareData = genShareInfo(shareChannel, shareData);

        ShareType shareType = mapDataToType(newShareData, getImageLoader());
        shareType.share(act, ShareConfig.getInstance().getShareListener());
    }

    /**
     * Passes an empty image URL, so genShareInfo skips the onlyLocalImage check and leaves that
     * field as a new ShareData has it.
     */
    public void shareWechat(Activity act, int shareChannel, String title, String link, String desc) {
        shareWechat(act, shareChannel, title, "", link, desc);
    }

    /**
     * Same flow with shareType 6 and fileUrl set; no image or link is given.
     */
    public void shareWechatFile(Activity act, int shareChannel, String title, String file, String desc) {
        ShareData shareData = new ShareData();
        shareData.shareFlag = channel;
        shareData.shareType = 6;
        shareData.title = title;
        shareData.fileUrl = file;
        shareData.desc = desc;
        shareData.programUserName = "WX_MINI_PROGRAM_USER_NAME";
        ShareData newShareData = genShareInfo(shareChannel, shareData);
        ShareType shareType = mapDataToType(newShareData, getImageLoader());
        shareType.share(act, ShareConfig.getInstance().getShareListener());
    }

    /**
     * Image variant: shareType 2, with the text carried in content rather than desc.
     */
    public void shareWechatImage(Activity act, int shareChannel, String title, String image, String content) {
        ShareData shareData = new ShareData();
        shareData.shareFlag = channel;
        shareData.shareType = 2;
        shareData.title = title;
        shareData.imageUrl = image;
        shareData.content = content;
        shareData.programUserName = "WX_MINI_PROGRAM_USER_NAME";
        ShareData newShareData = genShareInfo(shareChannel, shareData);

        ShareType shareType = mapDataToType(newShareData, getImageLoader());
        shareType.share(act, ShareConfig.getInstance().getShareListener());
    }

    /**
     * Takes a caller-built ShareData and copies it first, so mapDataToType sets channelName on the
     * copy rather than on the caller's object.
     */
    public void shareMiniProgramChannel(Activity act, int shareChannel, ShareData shareInfo) {
        ShareData newShareData = genShareInfo(shareChannel, shareInfo);

        ShareType shareType = mapDataToType(newShareData, getImageLoader());
        shareType.share(act, ShareConfig.getInstance().getShareListener());
    }

    /**
     * Copies the listed fields one by one into a new ShareData and sets shareFlag to channel;
     * fields not listed keep whatever a new ShareData holds. Object fields such as the beans and
     * shareBitmapBytes are shared references, not copies.
     */
    private ShareData genShareInfo(int channel, ShareData shareInfo) {
        ShareData srcData = new ShareData();
        srcData.title = shareInfo.title;
        srcData.desc = shareInfo.desc;
        srcData.content = shareInfo.content;
        srcData.imageUrl = shareInfo.imageUrl;
        srcData.fileUrl = shareInfo.fileUrl;
        srcData.link = shareInfo.link;
        srcData.shareFlag = channel;
        srcData.copyValue = shareInfo.copyValue;
        srcData.musicUrl = shareInfo.musicUrl;
        srcData.videoUrl = shareInfo.videoUrl;
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            srcData.onlyLocalImage = !shareInfo.imageUrl.startsWith("http");
        }
        srcData.shareType = shareInfo.shareType;
        srcData.log_id = shareInfo.log_id;
        srcData.log_type = shareInfo.log_type;
        srcData.programWebpageUrl = shareInfo.programWebpageUrl;
        srcData.programUserName = shareInfo.programUserName;
        srcData.programPath = shareInfo.programPath;
        srcData.programImg = shareInfo.programImg;
        srcData.pageFrom = shareInfo.pageFrom;
        srcData.reserved = shareInfo.reserved;
        srcData.innerShareImageUrl = shareInfo.innerShareImageUrl;
        srcData.innerShareSummary = shareInfo.innerShareSummary;
        srcData.innerShareTitle = shareInfo.innerShareTitle;
        srcData.innerShareUrl = shareInfo.innerShareUrl;

        srcData.miniprogramType = shareInfo.miniprogramType;
        srcData.logInfo = shareInfo.logInfo;
        srcData.logRelation = shareInfo.logRelation;
        srcData.useRedPackageLog = shareInfo.useRedPackageLog;
        srcData.needNightMode = shareInfo.needNightMode;
        srcData.needShareInvite = shareInfo.needShareInvite;
        srcData.shareInviteCount = shareInfo.shareInviteCount;
        srcData.shareStyleType = shareInfo.shareStyleType;
        srcData.pageJson = shareInfo.pageJson;
        srcData.businessJson = shareInfo.businessJson;
        srcData.isNewShare = shareInfo.isNewShare;
        srcData.isNewSharePoint = shareInfo.isNewSharePoint;
        srcData.flomoBean = shareInfo.flomoBean;
        srcData.sharePageHashCode = shareInfo.sharePageHashCode;
        srcData.knowledgeBean = shareInfo.knowledgeBean;
        srcData.shareBitmapBytes = shareInfo.shareBitmapBytes;

        return srcData;
    }

    /**
     * The JVM initializes this holder on its first use in getInstance, so the single instance is
     * created lazily and only once.
     */
    private static class ShareUtilsHolder {
        private static final ShareUtils INSTANCE = new ShareUtils();
    }
}
