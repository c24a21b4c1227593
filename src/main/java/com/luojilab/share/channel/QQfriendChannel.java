/*
 * Shares to a QQ friend through the Tencent SDK. nextStep sends types 1, 3 and 4 as a webpage and
 * type 2 as an image; other values send nothing. A remote image is first downloaded through the
 * image loader and marked local before preShareImage builds the request. Results reach qqListener
 * either from the share call or through onActivityResult, and it forwards them to the share
 * listener.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.luojilab.share.R;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQfriendChannel extends QQShare {
    public QQfriendChannel(BaseImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    protected void nextStep(final Activity activity) {
        int type = getShareType();
        if (type == 1 || type == 3 || type == 4) {
            //webpage
            preShareWebpage(activity);
        } else if (type == 2) {
            final String img = getImg();
            if (img.startsWith("http://") || img.startsWith("https://")) {
                // Status 0 goes out before the download. A failed download reports 3 and shows a
                // toast.
                callListener(listener, 0, "");
                // 图片需要先下载
                imageLoader.loadImage(getImg(), new BaseImageLoader.LoaderListener() {

                    @Override
                    public void loadSuccess(String uri, Bitmap loadedImage) {
                        // Records the loader's URI and flags the image as local before the image
                        // request is built.
                        setImg(uri);
                        shareData.onlyLocalImage = true;
                        preShareImage(activity);

                    }

                    @Override
                    public void loadFail(String uri) {
                        callListener(listener, 3, "");
                        showToast(activity, activity.getString(R.string.share_photo_fail));
                    }
                });

            } else {
                //上传本地图片
                preShareImage(activity);
            }

        }

    }

    private void preShareImage(Activity activity) {
        // An empty image shows a toast and returns without any listener status.
        if (TextUtils.isEmpty(getImg())) {
            ShareConfig.getInstance().getShareListener().toast(activity.getString(R.string.share_no_pic_fail));
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        params.putString("appName", activity.getString(R.string.app_name));

        boolean isUrl = shareData.imageUrl.startsWith("http://") || shareData.imageUrl.startsWith("https://");
        // The imageLocalUrl key is used only when onlyLocalImage is set and imageUrl has no http
        // or https scheme; every other case passes getImg as imageUrl.
        if (shareData.onlyLocalImage && !isUrl) {
            //本地图片
            params.putString("imageLocalUrl", getImg());
        }else{
            //分享而来的http图片
            params.putString("imageUrl", getImg());
        }

        if (listener != null) {
            // shareLoading is reported before the SDK call. The webpage path does not report it.
            listener.shareLoading(shareData);
        }
        tencent.shareToQQ(activity, params, qqListener);
    }

    private void preShareWebpage(Activity activity) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getTitle());
        // The "default_img" placeholder is left out, so no image URL is sent for it.
        if (!"default_img".equals(getImg())) {
            params.putString("imageUrl", getImg());
        }
        params.putString("targetUrl", getLink());
        params.putString("summary", getDesc());
        params.putString("site", activity.getString(R.string.app_name));
        params.putString("appName", activity.getString(R.string.app_name));
        tencent.shareToQQ(activity, params, qqListener);
    }


    /**
     * One listener serves both share paths and onActivityResult. Warnings are ignored.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object success) {
            if (listener != null) {
                listener.shareSuccess(shareData);
            }
        }

        @Override
        public void onError(UiError error) {

            if (listener != null) {
                listener.shareFail(shareData, error.errorMessage);
            }
        }

        @Override
        public void onCancel() {

            if (listener != null) {
                listener.shareCancel(shareData);
            }
        }

        @Override
        public void onWarning(int code) {

        }
    };

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_qq;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_qq_friend;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ share request code
        if (requestCode == 10103) {
            // Results with any other request code are dropped.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }
}
