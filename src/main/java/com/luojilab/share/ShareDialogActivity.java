/*
 * Turns the share request in the launching Intent into one list entry per selected channel, and
 * handles cancelling with the back key. onCreate reads either a ready ShareData under
 * KEY_SHARE_DATA or, failing that, a DDShareBean under KEY_DD_SHARE_DATA, whose channel numbers
 * getShareChannel folds into a bitmask. generateShareType walks that mask in a fixed order and
 * calls genShareInfo to clone the source once per channel. It then stores the list and the image
 * settings in inherited fields, all before super.onCreate runs.
 */
package com.luojilab.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.luojilab.share.bean.DDShareBean;
import com.luojilab.share.channel.DDShare;
import com.luojilab.share.core.ShareData;
import com.luojilab.share.core.ShareFlag;
import com.luojilab.share.event.CancelShareEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShareDialogActivity extends ShareActivity {

    /**
     * Extra holding a ready ShareData whose shareFlag is already a channel bitmask; onCreate
     * checks this key first.
     */
    public static final String KEY_SHARE_DATA = "share";
    /**
     * Fallback extra holding a DDShareBean, read only when KEY_SHARE_DATA is absent; its channels
     * are bit positions, not a mask.
     */
    public static final String KEY_DD_SHARE_DATA = "DDShare";

    /**
     * One fixed name in the external cache directory, so each saveBitmapToLocal call replaces the
     * image the previous call saved.
     */
    private static final String TEMP_SHARE_BITMAP = "tempShareBitmap.png";

    // share channel id
    public static final int CHANNEL_WEIXIN_FRIENDS = 0x01;
    public static final int CHANNEL_WEIXIN_PYQ = 0x02;
    public static final int CHANNEL_QQ = 0x04;
    public static final int CHANNEL_EVERNOTE = 0x10;
    public static final int CHANNEL_YOUDAO = 0x20;
    public static final int CHANNEL_COPY = 0x40;
    public static final int CHANNEL_PHOTO = 0x80;
    public static final int CHANNEL_QZONE = 0x100;
    public static final int CHANNEL_WW = 0x400;
    public static final int CHANNEL_WEIXIN_MINIPROGRAM = 0x800;
    public static final int CHANNEL_CREATE_POSTER = 0x1000;
    public static final int CHANNEL_SYS = 0x2000;
    public static final int CHANNEL_KNOWLEDGE = 0x4000;
    public static final int CHANNEL_KNOWLEDGE_NEW = 0x8000;  //新--知识分享
    /**
     * The constants are single bits but are not declared in bit order: this one is bit 17 and
     * CHANNEL_FLOMO is bit 16. On the DDShareBean path channel number n sets bit n, so 17 selects
     * this channel.
     */
    public static final int CHANNEL_LARKCHANNEL = 0x20000;  //飞书
    public static final int CHANNEL_FLOMO = 0x10000;  //flomo笔记

    /**
     * Source for every list entry; on the DDShareBean path it is the bean's own object, which
     * onCreate changes in place.
     */
    private ShareData shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent startComponet = getIntent();
        Bundle bundle = startComponet.getExtras();
        shareData = bundle.getParcelable(KEY_SHARE_DATA);
        if (shareData == null) {
            DDShareBean ddShareBean = bundle.getParcelable(KEY_DD_SHARE_DATA);
            // All four checks must pass, so an empty channel array is rejected here and
            // getShareChannel never gets null from this path.
            if (ddShareBean != null && ddShareBean.shareData != null && ddShareBean.shareChannels != null && ddShareBean.shareChannels.length != 0) {
                isNewShareModel = true;
                // 拆分
                shareData = ddShareBean.shareData;
                shareData.isNewShare = true;
                int shareChannels[] = ddShareBean.shareChannels;
                // Channel numbers become a mask, e.g. {0, 1, 12} gives 0x1 | 0x2 | 0x1000 =
                // 0x1003: CHANNEL_WEIXIN_FRIENDS, CHANNEL_WEIXIN_PYQ and CHANNEL_CREATE_POSTER.
                shareData.shareFlag = getShareChannel(shareChannels);
                shareData.businessJson = ddShareBean.businessJson;
                shareData.pageJson = ddShareBean.pageJson;

                shareViewTitleImageid = ddShareBean.shareViewTitleImageid;
                shareViewHtmlTitle = ddShareBean.shareViewTitle;
                shareViewNightHtmlTitle = ddShareBean.shareViewNightTitle;
                generateShareType(shareData);

            } else {
                // finish() does not return, so control still reaches super.onCreate, which Android
                // requires every onCreate to call.
                finish();
            }
        } else {
            isNewShareModel = false;
            shareInviteCount = shareData.shareInviteCount;
            generateShareType(shareData);
        }

        super.onCreate(savedInstanceState);
        transparentStatusBar(this);
    }

    /**
     * Sets bit n for each channel number n, so duplicates collapse under OR. Java keeps only the
     * low five bits of an int shift count, so 32 sets the same bit as 0.
     */
    private int getShareChannel(int[] shareChannels) {
        if (shareChannels == null) {
            return CHANNEL_WEIXIN_FRIENDS;
        }
        int flag = 0;
        for (int i = 0; i < shareChannels.length; i++) {
            int intValue = shareChannels[i];
            flag |= (1 << intValue);
        }
        return flag;
    }

    /**
     * Fixed channels are added in the order below. KNOWLEDGE_NEW and FLOMO are then spliced in
     * near the front, and on the legacy path extra channels go in at their own indexes.
     */
    private void generateShareType(ShareData shareData) {
        ArrayList<ShareData> shareTypeList = new ArrayList<>();

        int shareChannel = shareData.shareFlag;

        // Friends and mini program exclude each other: when both bits are set, only the friends
        // entry is added.
        if ((shareChannel & CHANNEL_WEIXIN_FRIENDS) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.WX_F, shareData));
        } else if ((shareChannel & CHANNEL_WEIXIN_MINIPROGRAM) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.WX_MINI_PROGRAM, shareData));
        }

        if ((shareChannel & CHANNEL_WEIXIN_PYQ) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.WX_PYQ, shareData));
        }

        if ((shareChannel & CHANNEL_CREATE_POSTER) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.CREATE_POSTER, shareData));
        }

        if ((shareChannel & CHANNEL_LARKCHANNEL) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.LARK, shareData));
        }

        if ((shareChannel & CHANNEL_QQ) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.QQ, shareData));
        }

        if ((shareChannel & CHANNEL_WW) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.WW, shareData));
        }
        if ((shareChannel & CHANNEL_QZONE) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.QZONE, shareData));
        }
        if ((shareChannel & CHANNEL_EVERNOTE) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.EVERNOTE, shareData));
        }
        if ((shareChannel & CHANNEL_YOUDAO) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.YOUDAO, shareData));
        }
        if ((shareChannel & CHANNEL_PHOTO) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.PHOTO, shareData));
        }
        if ((shareChannel & CHANNEL_COPY) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.COPY, shareData));
        }
        if ((shareChannel & CHANNEL_SYS) > 0) {
            shareTypeList.add(genShareInfo(ShareFlag.SYS, shareData));
        }

        // Goes in at index 2 when the list already holds more than two entries, else at the end;
        // e.g. [WX_F, WX_PYQ, QQ] becomes [WX_F, WX_PYQ, KNOWLEDGE_NEW, QQ].
        if ((shareChannel & CHANNEL_KNOWLEDGE_NEW) > 0) {
            if(shareTypeList.size() > 2) {
                shareTypeList.add(2, genShareInfo(ShareFlag.KNOWLEDGE_NEW, shareData));
            }else{
                shareTypeList.add(genShareInfo(ShareFlag.KNOWLEDGE_NEW, shareData));
            }
        }

        // Goes right after KNOWLEDGE_NEW when that bit is set (index 3), otherwise at index 2, and
        // is appended when the list is shorter. Continuing the example, it becomes the fourth
        // entry, just before QQ.
        if(((shareChannel & CHANNEL_FLOMO) > 0)){
            if(((shareChannel & CHANNEL_KNOWLEDGE_NEW) > 0)){
                if(shareTypeList.size() > 3) {
                    shareTypeList.add(3, genShareInfo(ShareFlag.FLOMO, shareData));
                }else{
                    shareTypeList.add(genShareInfo(ShareFlag.FLOMO, shareData));
                }
            }else{
                if(shareTypeList.size() > 2) {
                    shareTypeList.add(2, genShareInfo(ShareFlag.FLOMO, shareData));
                }else{
                    shareTypeList.add(genShareInfo(ShareFlag.FLOMO, shareData));
                }
            }
        }


        // Only the legacy path consults the extra shares registered with DDShareManager; a
        // DDShareBean request gets just the fixed channels.
        if (!shareData.isNewShare) {
            //可以加不既定义的share，按位判断
            ArrayList<DDShare> extraShares = DDShareManager.getInstance().getShareTypeList();
            if (extraShares.size() > 0) {
                for (DDShare ddShare : extraShares) {
                    int ddShareId = ddShare.getShareId();
                    // An extra is selected by bit 1 << shareId of the mask, and the same shareId
                    // becomes the entry's flag.
                    int bit = 1 << ddShareId;
                    if ((shareChannel & bit) > 0) {
                        // Extras are inserted in iteration order, so a later insert at a lower or
                        // equal index shifts earlier ones to the right.
                        if (shareTypeList.size() > ddShare.getShareIndex()) {
                            shareTypeList.add(ddShare.getShareIndex(), genShareInfo(ddShare.getShareId(), shareData));
                        } else {
                            shareTypeList.add(genShareInfo(ddShare.getShareId(), shareData));
                        }
                    }
                }
            }
        }

        this.shareDatas = shareTypeList;

        // Only the exact string "true" turns the bitmap on; a missing extra gives null and
        // therefore false.
        String showBitmapStr = getIntent().getStringExtra("show_bitmap");
        imageUrl = shareData.imageUrl;
        if ("true".equals(showBitmapStr)) {
            showBitmap = true;
        } else {
            showBitmap = false;
        }
    }

    /**
     * Builds a fresh ShareData for one channel by copying the source field by field and replacing
     * shareFlag with the channel flag. Object-valued fields are assigned by reference, so every
     * entry shares those objects with the source.
     */
    private ShareData genShareInfo(int flag, ShareData shareData) {
        ShareData data = new ShareData();
        data.title = shareData.title;
        data.desc = shareData.desc;
        data.content = shareData.content;
        data.imageUrl = shareData.imageUrl;
        data.link = shareData.link;
        data.shareFlag = flag;
        data.copyValue = shareData.copyValue;
        data.musicUrl = shareData.musicUrl;
        data.videoUrl = shareData.videoUrl;
        // Keeps its default when imageUrl is null or empty. Otherwise any value not starting with
        // "http" counts as local, which treats "https" as remote and "cover.png" as local.
        if (!TextUtils.isEmpty(shareData.imageUrl)) {
            data.onlyLocalImage = !shareData.imageUrl.startsWith("http");
        }
        data.shareType = shareData.shareType;
        data.log_id = shareData.log_id;
        data.log_type = shareData.log_type;
        data.programWebpageUrl = shareData.programWebpageUrl;
        data.programUserName = shareData.programUserName;
        data.programPath = shareData.programPath;
        data.programImg = shareData.programImg;
        data.pageFrom = shareData.pageFrom;
        data.reserved = shareData.reserved;
        data.innerShareImageUrl = shareData.innerShareImageUrl;
        data.innerShareSummary = shareData.innerShareSummary;
        data.innerShareTitle = shareData.innerShareTitle;
        data.innerShareUrl = shareData.innerShareUrl;
        data.miniprogramType = shareData.miniprogramType;
        data.logInfo = shareData.logInfo;
        data.logRelation = shareData.logRelation;
        data.useRedPackageLog = shareData.useRedPackageLog;
        data.needNightMode = shareData.needNightMode;
        data.needShareInvite = shareData.needShareInvite;
        data.shareInviteCount = shareData.shareInviteCount;
        data.shareStyleType = shareData.shareStyleType;
        data.pageJson = shareData.pageJson;
        data.businessJson = shareData.businessJson;
        data.isNewShare = shareData.isNewShare;
        data.isNewSharePoint = shareData.isNewSharePoint;
        data.flomoBean = shareData.flomoBean;
        data.sharePageHashCode = shareData.sharePageHashCode;
        data.knowledgeBean = shareData.knowledgeBean;
        data.shareBitmapBytes = shareData.shareBitmapBytes;
        return data;
    }

    /**
     * 保存bitmap到本地
     *
     * @return 保存成功时返回文件的绝对路径，保存失败时返回空字符串
     */
    public static String saveBitmapToLocal(Context context, Bitmap bitmap) {

        File externalCacheDir = context.getExternalCacheDir();
        File tempBitmapFile = new File(externalCacheDir, TEMP_SHARE_BITMAP);
        if (tempBitmapFile.exists()) {
            tempBitmapFile.delete();
        }

        FileOutputStream fos = null;
        String path;
        try {
            fos = new FileOutputStream(tempBitmapFile);
            // Encodes as JPEG at quality 100. If compress returns false the empty string is
            // returned, even though the file may already exist on disk.
            path = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    ? tempBitmapFile.getAbsolutePath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        } finally {
            // The stream is closed on every path; a failure to close is only logged and does not
            // change the returned path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts CancelShareEvent on the default EventBus before finishing; returning true consumes
        // the key, so the base class never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new CancelShareEvent());
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
     * FLAG_TRANSLUCENT_STATUS is cleared; the navigation bar is left translucent.
     */
    private void transparentStatusBar(Activity activity) {
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
