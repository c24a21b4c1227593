/*
 * Sends the current share data to the Lark app through its share API, as text, an image or a
 * webpage card. share checks that Lark is installed and supports the API, then shareByContext
 * picks a path from getShareType. The image and webpage paths may first fetch a picture in
 * loadThumbnailAndShare, which leads into switchShare and then one of the three senders. Each
 * sender wraps its payload in a LarkMediaMessage inside a SendMessageToLark.Req and passes it to
 * larkShareApi, which share must have created first. Failures go through error, which toasts,
 * reports status 3 and closes a ShareDialogActivity host.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.luojilab.share.R;
import com.luojilab.share.ShareDialogActivity;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.utils.BitmapUtil;
import com.luojilab.share.utils.ShareLogger;
import com.ss.android.lark.share.ILarkShareApi;
import com.ss.android.lark.share.LarkShareApiFactory;
import com.ss.android.lark.share.message.LarkImageMessage;
import com.ss.android.lark.share.message.LarkMediaMessage;
import com.ss.android.lark.share.message.LarkTextMessage;
import com.ss.android.lark.share.message.LarkWebpageMessage;
import com.ss.android.lark.share.message.SendMessageToLark;

import java.io.ByteArrayOutputStream;

/**
 * Lark channel.
 * support send text/image/webpage
 */
public class LarkChannel extends ShareType {
    private static final String TAG = "LarkChannel";

    /**
     * Rebuilt on every share call. The send methods use it without a null check, so they rely on
     * share having run first.
     */
    private ILarkShareApi larkShareApi;

    public LarkChannel(BaseImageLoader imageLoader) {
        super(imageLoader);
    }


    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_lark;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_lark_friend;
    }

    @Override
    public void share(Activity activity, ShareListener listener) {
        setShareListener(listener);
        // The API object is built from the current activity before any check or send.
        larkShareApi = LarkShareApiFactory.createLarkShareApi(activity);
        if (larkShareApi.isLarkAppInstalled() && larkShareApi.isLarkSupportAPI()) {
            shareByContext(activity);
        } else {
            // Both checks run again to tell the two causes apart: a missing app toasts that Lark
            // is not installed, and an installed app without API support toasts that its version
            // is too old.
            if (!larkShareApi.isLarkAppInstalled()) {
                ShareConfig.getInstance().getShareListener().toast("飞书未安装");
            } else if (!larkShareApi.isLarkSupportAPI()) {
                ShareConfig.getInstance().getShareListener().toast("飞书版本过低");
            }
            // Only a ShareDialogActivity host is closed, and no listener status is reported on
            // this path.
            if (activity instanceof ShareDialogActivity) {
                activity.finish();
            }
        }
    }

    public void shareByContext(final Activity activity) {
        int type = getShareType();
        // 0: text, 2: image, otherwise webpage
        if (type == 0) {
            shareText(activity);
        } else if (type == 2) {
            preShareImage(activity);
        } else {
            // Any type other than 0 and 2 becomes a webpage share once the thumbnail step has run.
            loadThumbnailAndShare(activity, getShareType());
        }
    }

    private void preShareImage(final Activity activity) {
        try {
            Bitmap bitmap = null;
            // The image counts as remote only when it has an http or https scheme and
            // onlyLocalImage is false; otherwise imageUrl is read as a file path. A null imageUrl
            // throws here, and the catch reports it as a missing picture.
            boolean isUrl = shareData.imageUrl.startsWith("http://") || shareData.imageUrl.startsWith("https://");
            if (!shareData.onlyLocalImage && isUrl) {
                loadThumbnailAndShare(activity, getShareType());
            } else {
                // decodeFile gives null for a missing or undecodable file, and that is reported
                // before anything is sent.
                bitmap = BitmapFactory.decodeFile(shareData.imageUrl);
                if (bitmap == null) {
                    //load local resource error
                    error(activity, R.string.share_no_pic_fail);
                    return;
                }

                shareImage(bitmap, activity);
            }

        } catch (Exception e) {
            error(activity, R.string.share_no_pic_fail);
        }
    }

    /**
     * Sends shareData.content as plain text without checking whether it is empty.
     */
    private void shareText(final Activity activity) {
        String mText = shareData.content;
        LarkTextMessage textMessage = new LarkTextMessage();
        textMessage.mText = mText;

        LarkMediaMessage mediaMessage = new LarkMediaMessage();
        mediaMessage.mMediaObject = textMessage;

        SendMessageToLark.Req req = new SendMessageToLark.Req();
        req.mMediaMessage = mediaMessage;
        larkShareApi.sendReq(req);
    }

    private void sharePage(Bitmap image, final Activity activity) {
        LarkWebpageMessage webPage = new LarkWebpageMessage();
        // Link and title are both required; if either is missing, share_failed is reported and
        // nothing is sent. The description is optional.
        if (TextUtils.isEmpty(shareData.link) || TextUtils.isEmpty(shareData.title)) {
            error(activity, R.string.share_failed);
            return;
        } else {
            webPage.mUrl = shareData.link;
            webPage.mTitle = shareData.title;
        }

        if (!TextUtils.isEmpty(shareData.desc)) {
            webPage.mContent = shareData.desc;
        }
        // setThumbnail swaps a null image for the bundled default icon.
        webPage.mIconData = setThumbnail(activity, image);

        LarkMediaMessage mediaMessage = new LarkMediaMessage();
        mediaMessage.mMediaObject = webPage;

        SendMessageToLark.Req req = new SendMessageToLark.Req();
        req.mMediaMessage = mediaMessage;
        larkShareApi.sendReq(req);
    }

    /**
     * Encodes the bitmap as JPEG at quality 80. If compress throws, imageData stays null and the
     * request is still sent with no image bytes.
     */
    private void shareImage(Bitmap image, final Activity activity) {
        if (image == null) {
            error(activity, R.string.share_no_pic_fail);
            return;
        }
        byte[] imageData = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // 设置位图的压缩格式，质量为80%，并放入字节数组输出流中
            image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            // 将字节数组输出流转化为字节数组byte[]
            imageData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LarkImageMessage imgObj = new LarkImageMessage();
        imgObj.mImageData = imageData;

        LarkMediaMessage mediaMessage = new LarkMediaMessage();
        mediaMessage.mMediaObject = imgObj;

        SendMessageToLark.Req req = new SendMessageToLark.Req();
        req.mMediaMessage = mediaMessage;
        larkShareApi.sendReq(req);
    }


    /**
     * Common end of every thumbnail path. The bitmap is ignored for text and may be null for the
     * image and page senders.
     */
    private void switchShare(Bitmap bitmap, Activity activity, int type) {
        if (type == 0) {
            shareText(activity);
        } else if (type == 2) {
            shareImage(bitmap, activity);
        } else {
            sharePage(bitmap, activity);
        }
    }

    /**
     * An empty image or the "default_img" placeholder means no image. A JPEG data URI is decoded
     * right away on this thread; any other value loads through the image loader. A failed load
     * still goes on with a null bitmap, which an image share reports as an error.
     */
    private void loadThumbnailAndShare(final Activity activity, final int type) {
        ShareLogger.d(TAG, "loadThumbnailAndShare");
        if (!TextUtils.isEmpty(getImg()) && !"default_img".equals(getImg())) {
            if (getImg().startsWith("data:image/jpeg;base64")) {
                Bitmap bitmap = BitmapUtil.base64ToBitmap(getImg());
                switchShare(bitmap, activity, type);
            } else {
                imageLoader.loadImage(getImg(), new BaseImageLoader.LoaderListener() {
                    @Override
                    public void loadSuccess(String uri, Bitmap bitmap) {
                        // Every loaded picture is shrunk to a 200 by 200 thumbnail, including for
                        // an image share, and the loader's URI is recorded through setImg.
                        Bitmap thumbBitmap = BitmapUtil.createBitmapThumbnail(bitmap, 200, 200);
                        setImg(uri);
                        switchShare(thumbBitmap, activity, type);
                    }

                    @Override
                    public void loadFail(String uri) {
                        // A failed load still continues: a page share falls back to the default
                        // icon, and an image share reports share_no_pic_fail through shareImage.
                        switchShare(null, activity, type);
                    }
                });
            }


        } else {
            switchShare(null, activity, type);
        }
    }


    /**
     * Returns encoded bytes of a reduced copy for the webpage icon. Without a bitmap it uses
     * share_default_icon shrunk to 100 by 100.
     */
    private byte[] setThumbnail(Context context, Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap == null) {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.share_default_icon);
            defaultBitmap = BitmapUtil.createBitmapThumbnail(defaultBitmap, 100, 100);
            return BitmapUtil.bitmap2Bytes(defaultBitmap);
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Halves both sides until the area is at most 10000 pixels. For example, 800x600
            // becomes 400x300, then 200x150, then 100x75, which is 7500 pixels, so the loop stops
            // there.
            while (width * height > 10000) {
                width = width / 2;
                height = height / 2;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bytes = BitmapUtil.bitmap2Bytes(bitmap);
        }
        return bytes;
    }

    /**
     * Resolves the string resource, toasts it through the global share listener, then reports
     * status 3 with the same text.
     */
    private void error(Context context, int msg) {
        String error = context.getString(msg);
        ShareConfig.getInstance().getShareListener().toast(error);
        callListener(context, listener, 3, error);
    }

    /**
     * Passes the report to ShareType and, on status 3, also finishes a ShareDialogActivity host.
     */
    private void callListener(Context context, ShareType.ShareListener listener, int status, String error) {
        super.callListener(listener, status, error);
        // 3: failure
        if (status == 3) {
            if (context instanceof ShareDialogActivity) {
                ((Activity) context).finish();
            }
        }
    }
}
