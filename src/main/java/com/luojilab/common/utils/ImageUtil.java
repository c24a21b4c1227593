package com.luojilab.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: picking from the gallery, orientation and size of image files, scaling,
 * saving, base64. Saving to the gallery is share.utils.ImageUtil's.
 */
public class ImageUtil {

    /**
     * Intent that opens the gallery to pick one image.
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Rotation in degrees (0, 90, 180, 270) that the file's EXIF orientation asks for; 0 when the
     * file has none or can't be read.
     */
    public static int getBitmapDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * File path of the image a picker returned in data: the MediaStore DATA column, else the uri's
     * own path. Null when there is no uri.
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (!TextUtils.isEmpty(path)) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    /**
     * Width divided by height of the image file, read from its header only; 0 when it can't be
     * decoded.
     */
    public static float getImageDimension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 0;
        }
        return options.outWidth * 1f / options.outHeight;
    }

    /**
     * A new bitmap scaled by scale on both axes.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as PNG to path, making its folder. False for a null bitmap or a write
     * error.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix. Null when it
     * isn't an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        int comma = base64Data.indexOf(',');
        if (base64Data.startsWith("data:") && comma >= 0) {
            base64Data = base64Data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The bitmap as PNG, base64 without line breaks; null for a null bitmap.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static boolean saveImageToGallery(Context context, File file) {
        return com.luojilab.share.utils.ImageUtil.saveImageToGallery(context, file);
    }

    /**
     * Saves the image file to the gallery; returns the saved file, or null when saving failed.
     */
    public static File saveImageToGalleryGetFile(Context context, File file) {
        String path = com.luojilab.share.utils.ImageUtil.saveImageToGalleryGetPath(context, file);
        return TextUtils.isEmpty(path) ? null : new File(path);
    }
}
