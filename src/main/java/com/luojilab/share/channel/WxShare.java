/*
 * Builds and sends WeChat share requests through the SDK's IWXAPI for text, web page, image,
 * music, video, mini program and file content, and reports each outcome through the inherited
 * listener. shareByContext is the entry point: it picks a branch from the share type, and types
 * that need a cover image go through loadThumbnailAndShare. That method gets a Bitmap from a file
 * path, a base64 string, cached bytes or the image loader, then switchShare calls the matching
 * share method. Each share* method checks that WeChat is installed, fills a WXMediaMessage and a
 * SendMessageToWX.Req, and maps sendReq's boolean to listener code 2 or 3. The api field must be
 * set with setApi before any share call, and scene is the target value that every request carries.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.luojilab.share.R;
import com.luojilab.share.ShareDialogActivity;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.core.ShareConfig;
import com.luojilab.share.utils.BitmapUtil;
import com.luojilab.share.utils.FileHelps;
import com.luojilab.share.utils.ShareLogger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class WxShare extends ShareType {


    private static final String TAG = "WxShare";

    /**
     * SDK handle used by every share path for the install check, the version check and sendReq, so
     * it must be non-null before shareByContext runs.
     */
    public IWXAPI api;

    /**
     * Target value copied into each request's req.scene, except mini program shares, which always
     * send 0; shareByContext compares it against the two constants below.
     */
    protected int scene;

    protected final int WX_PYQ_SCENE = 1;

    protected final int WXF_SCENE = 0;

    /**
     * Used two ways: as an area bound of 250 * 250 = 62500 pixels in the halving loops, and as the
     * exact 250 x 250 thumbnail size in sendImageToWeiXinOs11.
     */
    public final int THUMB_SIZE = 250;

    /**
     * Bundle key under which toWxEntryActivity stores shareData.
     */
    public static final String SHARE_CHANNEL = "ShareChannel";

    public WxShare() {
        super();
    }

    public WxShare(BaseImageLoader loader) {
        super(loader);

    }

    public void setApi(IWXAPI api) {
        this.api = api;
    }


    /**
     * Packs the current shareData into a Bundle and passes it to the WxShareListener registered in
     * ShareConfig; if none is registered, nothing happens.
     */
    public void toWxEntryActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SHARE_CHANNEL, shareData);
        ShareConfig.WxShareListener listener = ShareConfig.getInstance().getWxShareListener();
        if (listener != null) {
            listener.toWxEntryActivity(bundle);
        }
    }

    /**
     * Dispatches on share type: 0 sends text, 1, 3, 4 and 6 need a thumbnail or file first, 2 goes
     * through preShareImage, and 5 is the mini program; any other value does nothing.
     */
    public void shareByContext(Activity activity) {
        ShareLogger.d(TAG, "shareByContext type=" + shareData.shareType);
        // A mini program path with scene 0 overrides whatever type the caller set, so such data is
        // always dispatched as type 5.
        if (scene == WXF_SCENE && !TextUtils.isEmpty(shareData.programPath)) {
            shareData.shareType = 5;
        }
        switch (getShareType()) {
            case 0:
                shareText(scene, activity);
                break;
            case 1:
            case 3:
            case 4:
            case 6:
                loadThumbnailAndShare(activity, getShareType(), scene);
                break;
            case 2:
                preShareImage(activity, scene);
                break;
            case 5:
                // 小程序图片为空时不带缩略图直接分享,否则先加载图片
                if (TextUtils.isEmpty(getImg())) {
                    shareMiniProgram(null, scene, activity);
                } else {
                    loadThumbnailAndShare(activity, getShareType(), scene);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_wx;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_wx_friend;
    }


    /**
     * Sends getContent() as a plain text object with no thumbnail; the transaction is "text"
     * followed by the current millisecond time.
     */
    protected void shareText(int scene, Activity activity) {
        ShareLogger.d(TAG, "shareText data================\n" + shareData.toString());
        if (api.isWXAppInstalled()) {
            WXTextObject textObj = new WXTextObject();
            textObj.text = getContent();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = getDesc();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = scene;
            // Code 2 is reported only when the SDK accepted the request; code 3 also finishes a
            // ShareDialogActivity through the private callListener.
            if (api.sendReq(req)) {
                callListener(activity, listener, 2, "");
            } else {
                callListener(activity, listener, 3, "数据有误，分享失败");
            }
        } else {
            showWxInstallDialog(activity);
        }
    }


    /**
     * 分享页面
     *
     * @param thumb
     * @param scene
     * @param activity
     */
    protected void sharePage(Bitmap thumb, int scene, Activity activity) {
        ShareLogger.d(TAG, "sharePage data================\n" + shareData.toString());
        // An empty link fails early with code 3 before the install check, so a missing WeChat app
        // is not reported in that case.
        if (TextUtils.isEmpty(shareData.link)) {
            error(activity, R.string.share_fail_empty_url);
            return;
        }
        if (api.isWXAppInstalled()) {
            WXWebpageObject webWXPage = new WXWebpageObject();
            webWXPage.webpageUrl = getLink();
            WXMediaMessage msg = new WXMediaMessage(webWXPage);
            msg.title = getTitle();
            msg.description = getDesc();

            // For scene 1, content longer than 1024 characters is cut to its first 1023, then the
            // description is read again from getDesc().
            if (scene == WX_PYQ_SCENE) {
                if (!TextUtils.isEmpty(getContent()) && getContent().length() > 1024) {
                    setContent(getContent().substring(0, 1023));
                }
                msg.description = getDesc();
            }
            // A null thumb makes setThumbnail fall back to the bundled default icon, so a web page
            // message always gets cover data.
            setThumbnail(activity, thumb, msg);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            Log.d(TAG, "thumbnail size=" + msg.thumbData.length);
            if (api.sendReq(req)) {
                callListener(activity, listener, 2, "");
            } else {
                callListener(activity, listener, 3, "数据有误，分享失败");
            }
        } else {
            showWxInstallDialog(activity);
        }
    }

    /**
     * 分享文件
     *
     * @param filePath
     * @param scene
     * @param activity
     */
    protected void shareFile(String filePath, int scene, Activity activity) {
        ShareLogger.d(TAG, "shareImage data================\n" + shareData.toString());
        if (filePath == null) {
            error(activity, R.string.share_failed);
            return;
        }
        if (api.isWXAppInstalled()) {
            sendFileToWeiXinOs11(activity, filePath, scene);
        } else {
            showWxInstallDialog(activity);
        }
    }


    /**
     * Reads the whole file one byte at a time into memory; any exception, including a missing
     * file, is printed and gives null instead of an array.
     */
    public static byte[] inputStreamToByte(String filePaht) {
        try (FileInputStream fis = new FileInputStream(filePaht)) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int ch;

            while ((ch = fis.read()) != -1) {

                bos.write(ch);

            }

            byte[] data = bos.toByteArray();

            bos.close();

            return data;

        } catch (Exception e) {

            e.printStackTrace();

            return null;

        }

    }
    /**
     * 分享图片
     *
     * @param img
     * @param scene

     */

    protected void shareImage(Bitmap img, int scene, final Activity activity) {
        ShareLogger.d(TAG, "shareImage data================\n" + shareData.toString());

        if (img == null) {
            error(activity, R.string.share_failed);
            return;
        }

        if (api.isWXAppInstalled()) {
            if (checkVersionValid() && checkAndroidNotBelowN()) {
                sendImageToWeiXinOs11(activity, img, scene);
            } else {
                WXImageObject imageObject = new WXImageObject();
                imageObject.imagePath = getImg();
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                int width = img.getWidth();
                int height = img.getHeight();

                // Halves both sides until the area fits in 62500 pixels, which keeps the aspect
                // ratio; for example 1000x800 (800000) becomes 500x400 (200000) and then 250x200
                // (50000), where the loop stops.
                while (width * height > (THUMB_SIZE * THUMB_SIZE)) {
                    width = width / 2;

                    height = height / 2;
                }

                Bitmap thumb = Bitmap.createScaledBitmap(img, width, height, true);
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // JPEG quality 85; a failure here reports load_img_fail with code 3 and sends
                    // nothing.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 85, output);
                    msg.thumbData = output.toByteArray();
                    output.close();
                } catch (Exception e) {
                    error(activity, R.string.load_img_fail);
                    return;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = scene;
                if (api.sendReq(req)) {
                    callListener(activity, listener, 2, "");
                } else {
                    callListener(activity, listener, 3, "数据有误，分享失败");
                }
            }
        } else {
            showWxInstallDialog(activity);
        }
    }

    /**
     * Sends a file by content URI rather than a raw path; getFileUri returns null for a missing
     * file and "" for a null URI, and the isEmpty check covers both.
     */
    public void sendFileToWeiXinOs11(Context context, String filePath, int scene) {
        String uri = getFileUri(context, new File(filePath));
        if (TextUtils.isEmpty(uri)) {
            error(context, R.string.load_file_fail);
            return;
        }
        WXFileObject fileObject = new WXFileObject();
        fileObject.setFilePath(uri);
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        msg.title = getTitle();
        msg.description = getDesc();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike the other share methods, the transaction here is the fixed string "file" and not
        // a timestamped one.
        req.transaction = "file";
        req.message = msg;
        req.scene = scene;

        if (api.sendReq(req)) {
            callListener(context, listener, 2, "");
        } else {
            callListener(context, listener, 3, "数据有误，分享失败");
        }
    }


    /**
     * Asynchronous: the bitmap is written to a file on the io scheduler, and the request is built
     * and sent on the Android main thread once the file is emitted; a null bitmap returns silently
     * with no listener call.
     */
    public void sendImageToWeiXinOs11(final Context context, final Bitmap bitmap, final int scene) {
        if (bitmap == null) {
            return;
        }

        bitmapSaveFile(context, bitmap).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        String uri = getFileUri(context, file);
                        if (TextUtils.isEmpty(uri)) {
                            error(context, R.string.load_img_fail2);
                            return;
                        }
                        WXImageObject imageObject = new WXImageObject();
                        imageObject.setImagePath(uri);
                        WXMediaMessage msg = new WXMediaMessage(imageObject);

                        // The thumbnail is forced to exactly 250 x 250, so the aspect ratio is not
                        // kept; it must be created before the recycle on the next line, since the
                        // source bitmap cannot be drawn after that.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                        bitmap.recycle();
                        try {
                            ByteArrayOutputStream output = new ByteArrayOutputStream();
                            thumb.compress(Bitmap.CompressFormat.JPEG, 85, output);
                            msg.thumbData = output.toByteArray();
                            output.close();
                        } catch (Exception e) {
                            error(context, R.string.load_img_fail);
                            return;
                        }

                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "supplier";
                        req.message = msg;
                        req.scene = scene;

                        if (api.sendReq(req)) {
                            callListener(context, listener, 2, "");
                        } else {
                            callListener(context, listener, 3, "数据有误，分享失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        error(context, R.string.load_img_fail2);
                    }
                });
    }

    /**
     * Returns a cold Observable, so nothing is written until it is subscribed; it emits one JPEG
     * file (quality 90) named with the current millisecond time, then completes.
     */
    public static Observable<File> bitmapSaveFile(final Context context, final Bitmap bitmap) {
        Observable<File> observable = Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                OutputStream outputStream = null;
                try {
                    String filename = "img_" + System.currentTimeMillis() + ".jpg";
                    File tempDir = new File(context.getExternalFilesDir(null), "shareData");
                    // When the shareData folder already exists, every plain file in it is deleted
                    // first, so only the newest saved image stays there.
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    } else {
                        //删除旧图片
                        File[] files = tempDir.listFiles();
                        for (File f : files) {
                            if (f.isFile()) {
                                f.delete();
                            }
                        }
                    }
                    File file = new File(tempDir, filename);
                    outputStream = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    // Flushing before onNext ensures the buffered JPEG bytes are on disk before
                    // the subscriber reads the file; the stream itself is closed in finally.
                    outputStream.flush();
                    emitter.onNext(file);
                    emitter.onComplete();
                } catch (IOException e) {
                    emitter.onError(e);
                } finally {

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, "Failed to close OutputStream.");
                        }
                    }

                }
            }
        });

        // Moves the disk work onto the io scheduler; the caller chooses the thread that observes
        // the result.
        return observable.subscribeOn(Schedulers.io());
    }

    /**
     * Turns a file into a content URI string that WeChat can read: null if the file is null or
     * missing, "" if no URI was produced, otherwise the URI string after read permission is
     * granted.
     */
    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(context, "com.luojilab.bschool.wechatShare", file);
            } catch (IllegalArgumentException e) {
                try {
                    File cacheDir = new File(context.getCacheDir(), "shareData2");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    File tempFile = new File(cacheDir, file.getName());

                    // An old copy with the same name is removed first, so the copy always matches
                    // the current source file.
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }

                    FileHelps.copy(file.getAbsolutePath(), tempFile.getAbsolutePath());
                    uri = FileProvider.getUriForFile(context, "com.luojilab.bschool.wechatShare", tempFile);
                } catch (Exception ex) {
                    throw new IllegalArgumentException(
                            "Huawei devices are unsupported for Android N", ex);
                }
            }
            if (uri == null) {
                return "";
            }
            // Read access goes to the WeChat package by name, which lets that app open the URI
            // without the provider being exported.
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    /**
     * Compares the installed app's reported support level with a fixed threshold; it is one of the
     * two conditions that choose the file-based image path in shareImage.
     */
    public boolean checkVersionValid() {
        return api.getWXAppSupportAPI() >= 654314752;
    }

    /**
     * Returns true only on API level 30 (Build.VERSION_CODES.R) or higher.
     */
    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }


    /**
     * 分享音乐
     *
     * @param img
     * @param scene
     * @param activity
     */

    protected void shareMusic(Bitmap img, int scene, Activity activity) {
        ShareLogger.d(TAG, "shareMusic data================\n" + shareData.toString());
        if (TextUtils.isEmpty(shareData.musicUrl)) {
            error(activity, R.string.share_fail_empty_url);
            return;
        }
        if (api.isWXAppInstalled()) {
            WXMusicObject music = new WXMusicObject();
            music.musicUrl = shareData.link;
            music.musicLowBandUrl = shareData.link;
            music.musicDataUrl = shareData.musicUrl;
            music.musicLowBandDataUrl = shareData.musicUrl;

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "" + shareData.link;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The message is built around a web page object, then its media object is replaced by
            // the music object, so the music object is what gets sent.
            msg.mediaObject = music;
            // Title and description are set only when non-empty, so empty values leave the message
            // fields at their defaults.
            if (!TextUtils.isEmpty(shareData.title)) {
                msg.title = "" + shareData.title;
            }
            if (!TextUtils.isEmpty(shareData.desc)) {
                msg.description = "" + shareData.desc;
            }

            setThumbnail(activity, img, msg);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is the bare millisecond time, with no type prefix as
            // buildTransaction would add.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            if (api.sendReq(req)) {
                callListener(activity, listener, 2, "");
            } else {
                callListener(activity, listener, 3, "数据有误，分享失败");
            }
        } else {
            showWxInstallDialog(activity);
        }
    }

    /**
     * 分享视频
     *
     * @param img
     * @param scene
     * @param activity
     */
    protected void shareVideo(Bitmap img, int scene, Activity activity) {
        ShareLogger.d(TAG, "shareVideo data================\n" + shareData.toString());
        if (TextUtils.isEmpty(shareData.videoUrl)) {
            error(activity, R.string.share_fail_empty_url);
            return;
        }
        if (api.isWXAppInstalled()) {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = shareData.videoUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = video;
            msg.title = getTitle();
            msg.description = getDesc();
            setThumbnail(activity, img, msg);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("video");
            req.message = msg;
            req.scene = scene;
            if (api.sendReq(req)) {
                callListener(activity, listener, 2, "");
            } else {
                callListener(activity, listener, 3, "数据有误，分享失败");
            }
        } else {
            showWxInstallDialog(activity);
        }
    }

    /**
     * 分享小程序
     *
     * @param img
     * @param scene
     * @param activity
     */
    protected void shareMiniProgram(Bitmap img, int scene, Activity activity) {
        ShareLogger.d(TAG, "shareMiniProgram data================\n" + shareData.toString());
        if (TextUtils.isEmpty(shareData.programWebpageUrl)) {
            error(activity, R.string.share_fail_empty_url);
            return;
        }
        if (api.isWXAppInstalled()) {
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = shareData.programWebpageUrl;
            object.userName = shareData.programUserName;
            object.path = shareData.programPath;
            object.miniprogramType = shareData.miniprogramType;
            WXMediaMessage msg = new WXMediaMessage(object);
            msg.title = getTitle();
            msg.description = getDesc();
            if(img != null){
                msg.setThumbImage(img);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // 小程序始终分享到微信会话
            req.scene = WXF_SCENE;
            if (api.sendReq(req)) {
                callListener(activity, listener, 2, "");
            } else {
                callListener(activity, listener, 3, "数据有误，分享失败");
            }
        } else {
            showWxInstallDialog(activity);
        }
    }

    /**
     * 获取封面缩略图
     *
     * @param img
     * @param msg
     */
    private void setThumbnail(Context context, Bitmap img, WXMediaMessage msg) {

        // With no image, the default icon is decoded from resources and shrunk to the type's
        // thumbnail width, except for type 5, which keeps the icon's decoded size.
        if (img == null) {
            Bitmap thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default_icon);
            int shareType = getShareType();

            if (shareType != 5) {
                int thumbnailWidth = getThumbnailWidth(shareType);
                thumbnail = BitmapUtil.createBitmapThumbnail(thumbnail, thumbnailWidth, thumbnailWidth);
            }
            msg.thumbData = BitmapUtil.bitmap2Bytes(thumbnail);
        } else {

            int width = img.getWidth();
            int height = img.getHeight();
            // Same halving as in shareImage, so the scaled image never exceeds 62500 pixels before
            // getCompressThumbnail runs.
            while (width * height > (THUMB_SIZE * THUMB_SIZE)) {
                width = width / 2;

                height = height / 2;
            }

            Bitmap scaled = Bitmap.createScaledBitmap(img, width, height, true);

            Bitmap thumbnail = BitmapUtil.getCompressThumbnail(scaled);
            msg.setThumbImage(thumbnail);
        }
    }

    /**
     * Finds the cover image in this order: a non-empty file path (acted on only for type 6), an
     * empty or "default_img" image (no bitmap), a base64 JPEG data string, non-empty bytes from
     * getShareBitmapBytes, and finally an asynchronous load of the image reference.
     */
    protected void loadThumbnailAndShare(final Activity activity, final int
            shareType, final int scene) {
        ShareLogger.d(TAG, "loadThumbnailAndShare");
        byte[] imageBytes = getShareBitmapBytes();
        Log.d(TAG, "loadThumbnailAndShare: " + imageBytes);
        if(!TextUtils.isEmpty(getFile())){
        switchShareFile(getFile(), activity, scene, shareType);
        }else if (TextUtils.isEmpty(getImg()) || "default_img".equals
                (getImg())) {
            // Passing null still shares; the share methods then use the default icon, skip the
            // thumbnail, or for type 2 fail with code 3.
            switchShare(null, activity, scene, shareType);
        } else {
            if (getImg().startsWith("data:image/jpeg;base64")) {
                Bitmap baseBmp = BitmapUtil.base64ToBitmap(getImg());
                switchShare(baseBmp, activity, scene, shareType);
            } else if(imageBytes != null && imageBytes.length > 0){
                    Bitmap thumbnail = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    switchShare(thumbnail, activity, scene, shareType);
            }else {
                // Code 0 is sent before the asynchronous load starts; the share itself happens
                // later in one of the loader callbacks.
                callListener(activity, listener, 0, "");
                imageLoader.loadImage(getImg(),
                        new BaseImageLoader.LoaderListener() {
                            @Override
                            public void loadFail(String imagePath) {
                                // A failed load does not stop the share; it goes ahead with no
                                // bitmap, as in the empty-image case.
                                switchShare(null, activity, scene, shareType);
                            }

                            @Override
                            public void loadSuccess(String imagePath, Bitmap data) {
                                // Mini program and image shares keep their loaded size. Other
                                // types go through createBitmapThumbnail with width 200.
                                if (shareType != 5 && shareType != 2) {
                                    int thumbnailWidth = getThumbnailWidth(shareType);
                                    data = BitmapUtil.createBitmapThumbnail(data, thumbnailWidth, thumbnailWidth);
                                }
                                // Stores the path the loader reports as the image, which is what
                                // the older shareImage path later reads through getImg().
                                setImg(imagePath);
                                switchShare(data, activity, scene, shareType);
                            }
                        });
            }
        }

    }

    /**
     * Routes types 1 to 5 to their share methods; type 0, type 6 and unknown types do nothing
     * here, since text and files are handled elsewhere.
     */
    private void switchShare(Bitmap data, Activity activity, int scene, int shareType) {
        switch (shareType) {
            case 1:
                sharePage(data, scene, activity);
                break;
            case 2:
                shareImage(data, scene,  activity);
                break;
            case 3:
                shareMusic(data, scene, activity);
                break;
            case 4:
                shareVideo(data, scene, activity);
                break;
            case 5:
                shareMiniProgram(data, scene, activity);
                break;
            default:
                break;
        }
    }

    /**
     * Only type 6 sends a file; for any other type, a non-empty file path means
     * loadThumbnailAndShare shares nothing.
     */
    private void switchShareFile(String filePath, Activity activity, int scene, int shareType) {
        switch (shareType) {
            case 6:
                shareFile(filePath, scene, activity);
                break;
            default:
                break;
        }
    }

    /**
     * Image shares: an http or https imageUrl goes through the loader unless onlyLocalImage is
     * set; otherwise imageUrl is decoded as a local file path.
     */
    protected void preShareImage(final Activity activity, final int scene) {
        try {
            boolean isNet = shareData.imageUrl.startsWith("http://") || shareData.imageUrl.startsWith("https://");
            if (!shareData.onlyLocalImage && isNet) {
                loadThumbnailAndShare(activity, getShareType(), scene);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(shareData.imageUrl);
                if (bitmap == null) {
                    error(activity, R.string.share_no_pic_fail);
                } else {
                    shareImage(bitmap, scene, activity);
                }
            }
        } catch (Exception e) {
            error(activity, R.string.share_no_pic_fail);
        }
    }


    /**
     * Shows the resource text as a toast through the global ShareListener, then reports code 3,
     * which also closes a ShareDialogActivity.
     */
    protected void error(Context context, int textID) {
        String string = context.getString(textID);
        ShareConfig.getInstance().getShareListener().toast(string);
        callListener(context, listener, 3, string);
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, for example "img" followed by the
        // millis value, so requests sent at different times get different IDs; a null type gives
        // the millis value alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Despite its name, this shows a toast with the install tip rather than a dialog, then reports
     * code 3 like error().
     */
    private void showWxInstallDialog(Context context) {
        String string = context.getString(R.string.tip_install_weixin);
        ShareConfig.getInstance().getShareListener().toast(string);
        callListener(context, listener, 3, string);
    }

    /**
     * Forwards to the base class callListener, and on code 3 also finishes the context when it is
     * a ShareDialogActivity, so a failed share closes that screen.
     */
    private void callListener(Context context, ShareListener listener, int type, String msg) {
        super.callListener(listener, type, msg);
        if (type == 3) {
            if (context instanceof ShareDialogActivity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Gives 500 for mini programs (type 5) and 200 for every other type.
     */
    private int getThumbnailWidth(int shareType) {
        int thumbnailWidth = 200;
        if (shareType == 5) {
            thumbnailWidth = 500;
        }
        return thumbnailWidth;
    }

}
