/*
 * Scales, crops and re-encodes Android bitmaps, and loads them from files or from Base64 text
 * after a "base64," marker. The size-bounded helpers re-encode to JPEG at falling quality until
 * the bytes fit a limit, then decode the last encoding into a new Bitmap. The scaling helpers
 * build a Matrix and let Bitmap.createBitmap apply it. Every method works only on its arguments
 * and keeps no state.
 */
package com.luojilab.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final String TAG = "BitmapUtil";


    /**
     * Cuts a centred square of side min(w, h) and scales it by one factor: the target height when
     * the source is landscape, else the target width. Example: a 400x200 source with height 100
     * gives sx 0.5, crops x 100..300 and returns 100x100.
     */
    public static Bitmap createBitmapThumbnail(Bitmap pBitmap, int width, int height) {
        int w = pBitmap.getWidth(); // 得到图片的宽，高
        int h = pBitmap.getHeight();
        Bitmap thumb = null;
        if (w > h) {
            float sx = (float) height / h;//按比例计算缩放的高度
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sx); // 长和宽放大缩小的比例
            thumb = Bitmap.createBitmap(pBitmap, (int) ((w - h) / 2), 0, h, h, matrix, true);
        } else {
            float sx = (float) width / w;//按比例计算缩放的高度
            Matrix matrix = new Matrix();
            matrix.postScale(sx, sx); // 长和宽放大缩小的比例
            thumb = Bitmap.createBitmap(pBitmap, 0, (int) ((h - w) / 2), w, w, matrix, true);
        }
        return thumb;
    }

    public static Bitmap getCompressThumbnail(Bitmap pBitmap) {
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            pBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            int quality = 90;
            // Qualities tried are 100, then 90 down to 0. Once quality drops below 0, a last pass
            // at 10 is written and the loop ends, so the result may still exceed 64 KiB.
            while (os.size() > 64 * 1024) {
                os.reset();
                if (quality < 0) {
                    pBitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
                    break;
                }
                pBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                quality = quality - 10;
            }
            return BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()));
        } catch (Exception e) {
            ShareLogger.e(TAG, "getCompressThumbnail exception: " + e.getMessage());
            // Any failure returns the input bitmap itself rather than null.
            return pBitmap;
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                // Do nothing
            }
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap compressImageAuto(Context mContext, Bitmap curr_bmp) throws Exception {
        int dst_w, dst_h;
        int MAX_SIZE = 720;
        // Target width is 720 px on screens at least 1080 px wide, else the screen width. Height
        // keeps the aspect ratio through integer division: 1440x2560 on a 1080 screen becomes
        // 720x1280.
        if (Utils.getScreenWidthPx(mContext) >= 1080) {
            dst_w = MAX_SIZE;
        } else {
            dst_w = Utils.getScreenWidthPx(mContext);
        }

        Bitmap result_bmp = null;
        // Null or recycled input yields null.
        if (curr_bmp != null && !curr_bmp.isRecycled()) {
            int src_w = curr_bmp.getWidth();

            dst_h = curr_bmp.getHeight() * dst_w / src_w;
            result_bmp = zoomImage(curr_bmp, dst_w, dst_h);

        }
        return result_bmp;
    }

    /*** 图片的缩放方法* * @param bgimage   ：源图片资源* @param newWidth  ：缩放后宽度  * @param newHeight  ：缩放后高度     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高    
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象    
        Matrix matrix = new Matrix();
        // 计算宽高缩放率    
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作    
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getBitmp(String pZipFilePath) {
        try {
            File mFile = new File(pZipFilePath);
            // Directories and missing paths fall through to null, as do decode errors.
            if (mFile.isFile()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                FileInputStream in = new FileInputStream(mFile);
                try {
                    return BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * base64 转为bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (!TextUtils.isEmpty(base64Data) && base64Data.contains("base64,")) {
            // Only the text after the first marker, up to any second one, is decoded. Empty input
            // or input without the marker returns null.
            base64Data = base64Data.split("base64,")[1];
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    public static Bitmap compressionBitmap(Bitmap image, int maxByte) {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes;
        // Quality drops by 5 from 100 to 10, then by 1, so the passes are 100, 95, ..., 10, 5, 4,
        // 3, 2, 1. The loop stops once a pass fits maxByte or after the pass at 1, which is
        // decoded even if still too large.
        do {
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            bytes = baos.toByteArray();
            // Clearing after the copy keeps the next pass from appending to the previous encoding.
            baos.reset();
            if (options >= 10) {
                options -= 5;
            } else {
                options--;
            }
        } while (options > 0 && bytes.length > maxByte);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
