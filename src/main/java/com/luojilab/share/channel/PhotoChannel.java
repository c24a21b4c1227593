/*
 * Saves the shared image to the device gallery instead of sending it to another app. share treats
 * an imageUrl starting with "http" as remote: it reports status 0, downloads through the image
 * loader and saves on success with status 2, or reports status 3 when the download fails. Any
 * other value is decoded as a local file and saved without any listener report. Saving goes
 * through ImageUtil.saveImageToGallery, and each save result is toasted.
 */
package com.luojilab.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.luojilab.share.R;
import com.luojilab.share.core.BaseImageLoader;
import com.luojilab.share.utils.ImageUtil;
import com.luojilab.share.utils.ShareLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoChannel extends ShareType {
    private static final String TAG = "PhotoChannel";

    public PhotoChannel(BaseImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    public int getShareIcon() {
        return R.drawable.ic_share_photo;
    }

    @Override
    public int getShareDes() {
        return R.string.share_type_photo;
    }

    @Override
    public void share(final Activity activity, final ShareListener listener) {
        // 保存到本地
        if (shareData.imageUrl.startsWith("http")) {
            // Status 0 goes out before the download starts, so the listener receives it even if
            // the load fails later.
            callListener(activity, listener, 0, "");
            imageLoader.loadImage(getImg(), new BaseImageLoader.LoaderListener() {

                @Override
                public void loadSuccess(String uri, Bitmap loadedImage) {
                    // A failed save shows a toast but reports no listener status, while a failed
                    // download reports 3.
                    if (ImageUtil.saveImageToGallery(activity, loadedImage)) {
                        showToast(activity, activity.getString(R.string.share_photo_success));
                        callListener(activity, listener, 2, "");
                    } else {
                        showToast(activity, activity.getString(R.string.share_photo_fail));
                    }

                }

                @Override
                public void loadFail(String uri) {
                    // Reporting 3 also finishes the host activity through the local callListener,
                    // and the failure toast is shown after that.
                    callListener(activity, listener, 3, "");
                    showToast(activity, activity.getString(R.string.share_photo_fail));
                }
            });
        } else {
            shareLocalImage(activity);
        }

    }

    /**
     * No listener status is reported on any branch here. Decode and save exceptions are caught and
     * toasted as a failure. decodeFile may return null, and ImageUtil decides what a null bitmap
     * does.
     */
    private void shareLocalImage(Activity activity) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(shareData.imageUrl);
            if (ImageUtil.saveImageToGallery(activity, bitmap)) {
                showToast(activity, activity.getString(R.string.share_photo_success));
            } else {
                showToast(activity, activity.getString(R.string.share_photo_fail));
            }
        } catch (Exception e) {
            showToast(activity, activity.getString(R.string.share_photo_fail));
        }
    }

    /**
     * Writes bmp as a full-quality PNG, named by the current millisecond time, into a folder named
     * after app_name at the root of external storage. It then broadcasts a media-scan intent for
     * the file. Returns false if the folder is still absent or the write fails.
     */
    private boolean saveImageToGallery(Context context, Bitmap bmp) {

        // 首先保存图片
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(path, context.getString(R.string.app_name));
        // The mkdir result is ignored; the exists check below covers both a new folder and one
        // that was already there.
        appDir.mkdir();
        if (!appDir.exists()) {
            return false;
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            // 最后通知图库更新
            Uri contentUri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            ShareLogger.e(TAG, "saveImageToGallery FileNotFoundException: " + e.getMessage());
            return false;
        } catch (IOException e) {
            ShareLogger.e(TAG, "saveImageToGallery IOException: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * On status 3 this finishes any Activity host, not only a dialog activity.
     */
    private void callListener(Context context, ShareType.ShareListener listener, int status, String error) {
        super.callListener(listener, status, error);
        // 3: failure
        if (status == 3) {
            if(context instanceof Activity){
                ((Activity)context).finish();
            }
        }
    }
}
