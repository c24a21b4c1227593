/*
 * Shares the current shareData through the WeWork SDK. share() creates a fresh IWWAPI for the
 * activity and registers the schema. It stops with a toast if the app is missing or too old;
 * otherwise it picks a text, link or image message from the share type and the link. Each send
 * method fills the common app fields through initBaseInfo, passes the message to sendMessage with
 * this as the response handler, and reports success at once. Failures either call shareFail
 * directly or go through error(), which also shows a toast and closes a ShareDialogActivity host.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.luojilab.share.R;
import com.luojilab.share.ShareDialogActivity;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWBaseMessage;
import com.tencent.wework.api.model.WWMediaFile;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaText;
import com.tencent.wework.api.model.WWMediaVideo;

import java.io.ByteArrayOutputStream;

/**
 * 企业微信分享渠道实现类
 */
public class WWChannel extends ShareType implements IWWAPIEventHandler {

    /**
     * share() recreates this on every call, and the send methods read it afterwards, so they can
     * run only after share() has set it.
     */
    protected IWWAPI iwwapi;

    public WWChannel() {
    }

    public WWChannel(BaseImageLoader loader) {
        super(loader);
    }


    @Override
    public void share(Activity activity, ShareListener listener) {
        setShareListener(listener);

        iwwapi = WWAPIFactory.createWWAPI(activity);
        iwwapi.registerApp(ShareConfig.KEY_WW_SCHEMA);

        // Both early exits show a toast through ShareConfig's listener and close a
        // ShareDialogActivity host. They call nothing on the listener passed in, so that caller
        // gets neither success nor failure.
        if (!iwwapi.isWWAppInstalled()) {
            ShareConfig.getInstance().getShareListener().toast(activity.getString(R.string.tip_install_ww));
            if (activity instanceof ShareDialogActivity) {
                activity.finish();
            }
            return;
        }

        if (!iwwapi.isWWAppSupportAPI()) {
            ShareConfig.getInstance().getShareListener().toast(activity.getString(R.string.tip_low_version_ww));
            if (activity instanceof ShareDialogActivity) {
                activity.finish();
            }
            return;
        }

        // 0:文本 1:网页 2:图片，其他按是否有链接决定
        switch (getShareType()) {
            case 0:
                sendTextMessage(activity);
                break;
            case 1:
                sendWebPageMessage(activity);
                break;
            case 2:
                sendImageMessage(activity);
                break;
            // For any other type the link decides: for example, type 5 with an empty link sends
            // plain text, and with a non-empty link sends a web page.
            default:
                if (!TextUtils.isEmpty(shareData.link))
                    sendWebPageMessage(activity);
                else
                    sendTextMessage(activity);
                break;
        }
    }

    private void sendTextMessage(Activity activity) {
        WWMediaText msg = new WWMediaText(shareData.content);
        initBaseInfo(activity, msg);

        iwwapi.sendMessage(msg, this);

        // Success is reported as soon as sendMessage returns. The SDK's answer arrives later in
        // handleResp, which never calls the listener.
        if (listener != null)
            listener.shareSuccess(shareData);
    }

    private void sendImageMessage(Activity activity) {
        // An empty path fails through the listener only. It skips the toast and the activity close
        // that error() adds for an undecodable file below.
        if (TextUtils.isEmpty(shareData.imageUrl)) {
            if (listener != null)
                listener.shareFail(shareData, activity.getString(R.string.share_no_pic_fail));
            return;
        }

        byte[] imgBytes = null;
        // imageUrl is read as a local file path, not fetched, so a missing or unreadable file
        // gives null.
        Bitmap bitmap = BitmapFactory.decodeFile(shareData.imageUrl);

        if (bitmap == null) {
            error(activity, R.string.share_no_pic_fail);

            return;
        }

        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // Re-encodes the image as JPEG at quality 80 so the SDK receives bytes. imgBytes stays
            // null only if an exception is thrown before toByteArray.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            imgBytes = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (imgBytes == null) {
            error(activity, R.string.share_no_pic_fail);

            return;
        }

        WWMediaImage imgObj = new WWMediaImage();

        initBaseInfo(activity, imgObj);

        // getTitle never returns null, so the file name is at least an empty string.
        imgObj.fileName = getTitle();
        imgObj.fileData = imgBytes;

        iwwapi.sendMessage(imgObj, this);

        if (listener != null)
            listener.shareSuccess(shareData);
    }

    private void sendFileMessage(Activity activity) {
        WWMediaFile fileObj = new WWMediaFile();
        initBaseInfo(activity, fileObj);

        fileObj.fileName = getTitle();
        fileObj.filePath = shareData.fileUrl;

        iwwapi.sendMessage(fileObj, this);

        if (listener != null)
            listener.shareSuccess(shareData);
    }

    private void sendWebPageMessage(Activity activity) {
        // A web page share needs a URL. If it is empty, the share fails through shareFail without
        // a toast or closing the activity.
        if (TextUtils.isEmpty(shareData.link)) {
            if (listener != null)
                listener.shareFail(shareData, activity.getString(R.string.share_fail_empty_url));
            return;
        }

        WWMediaLink webPageObj = new WWMediaLink();
        initBaseInfo(activity, webPageObj);

        // imageUrl is copied as it is into thumbUrl, so it may be null here.
        webPageObj.thumbUrl = shareData.imageUrl;
        webPageObj.webpageUrl = shareData.link;
        webPageObj.title = shareData.title;
        webPageObj.description = shareData.desc;

        iwwapi.sendMessage(webPageObj, this);

        if (listener != null)
            listener.shareSuccess(shareData);

    }

    private void sendVideoMessage(Activity activity) {
        WWMediaVideo videoObj = new WWMediaVideo();
        initBaseInfo(activity, videoObj);

        videoObj.fileName = getTitle();
        videoObj.filePath = shareData.videoUrl;

        iwwapi.sendMessage(videoObj, this);

        if (listener != null)
            listener.shareSuccess(shareData);
    }

    /**
     * Fills the fields every message carries: package and app name from the activity, app id and
     * agent id from ShareConfig. Each send method calls this before sendMessage.
     */
    private void initBaseInfo(Activity activity, WWBaseMessage obj) {
        obj.appPkg = activity.getPackageName();
        obj.appName = activity.getString(R.string.app_name);
        obj.appId = ShareConfig.KEY_WW_APPID;
        obj.agentId = ShareConfig.KEY_WW_AGENTID;
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_ww;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_ww;
    }

    @Override
    public void handleResp(BaseMessage resp) {
        Log.e("Tag", resp.toString());

        if (resp instanceof WWAuthMessage.Resp) {

        }
    }

    /**
     * Shows the resource text as a toast, then reports CALL_FAIL with the same text.
     */
    private void error(Activity activity, int id) {
        String tip = activity.getString(id);
        ShareConfig.getInstance().getShareListener().toast(tip);

        callListener(activity, listener, CALL_FAIL, tip);
    }

    /**
     * Calls the base dispatcher first, so the listener sees the failure before a
     * ShareDialogActivity host is finished. The other flags add nothing beyond the base callback.
     */
    private void callListener(Context act, ShareListener listener, int flag, String msg) {
        super.callListener(listener, flag, msg);

        //分享分发回调
        switch (flag) {
            case CALL_LOADING:
                break;
            case CALL_LOADING_SUCCESS:
                break;
            case CALL_FAIL:
                if (act != null && act instanceof ShareDialogActivity) {
                    ((ShareDialogActivity) act).finish();
                }
                break;
            case CALL_SUCCESS:
                break;
        }
    }


}
