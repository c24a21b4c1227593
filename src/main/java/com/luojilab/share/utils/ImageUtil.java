/*
 * Saves a bitmap or an image file into the shared picture gallery. Every overload funnels into
 * saveImageToGalleryGetPath(Context, Bitmap, CompressFormat), defaulting to PNG, and the File
 * overloads decode the file first. From Android 10 on, the image is inserted through MediaStore
 * under Pictures. Earlier versions write the file under external storage and ask the media scanner
 * to index it. The boolean variants only report whether a non-empty path came back.
 */
package com.luojilab.share.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * 保存成png
     */
    public static boolean saveImageToGallery(Context context, File file) {
        return saveImageToGallery(context, file, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveImageToGallery(Context context, File file, Bitmap.CompressFormat format) {
        if (file == null) {
            return false;
        }
        // A file that cannot be decoded gives a null bitmap, which the next call turns into false.
        return saveImageToGallery(context, BitmapFactory.decodeFile(file.getAbsolutePath()), format);
    }

    /**
     * 保存成png
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        return saveImageToGallery(context, bmp, Bitmap.CompressFormat.PNG);
    }


    public static boolean saveImageToGallery(Context context, Bitmap bmp, Bitmap.CompressFormat format) {
        if (bmp == null) {
            return false;
        }
        // 首先保存图片
        String absolutePath = saveImageToGalleryGetPath(context, bmp, format);
        // Null and empty paths both count as failure, since the path method uses each for
        // different errors.
        if (!TextUtils.isEmpty(absolutePath)) {
            return true;
        }
        return false;
    }


    /**
     * 保存成png
     */
    public static String saveImageToGalleryGetPath(Context context, File file) {
        return saveImageToGalleryGetPath(context, file, Bitmap.CompressFormat.PNG);
    }

    public static String saveImageToGalleryGetPath(Context context, File file, Bitmap.CompressFormat format) {
        if (file == null) {
            return "";
        }
        return saveImageToGalleryGetPath(context, BitmapFactory.decodeFile(file.getAbsolutePath()), format);
    }

    /**
     * 保存成png
     */
    public static String saveImageToGalleryGetPath(Context context, Bitmap bmp) {
        return saveImageToGalleryGetPath(context, bmp, Bitmap.CompressFormat.PNG);
    }

    public static String saveImageToGalleryGetPath(Context context, Bitmap bmp, Bitmap.CompressFormat format) {
        // The version check runs before the null check, so on Q and later a null bitmap is handled
        // inside the Q branch, which also returns null.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveImageToGalleryGetPathForQ(context, bmp, format);
        }
        if (bmp == null) {
            return null;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "得到");
        appDir.mkdirs();
        // mkdirs returns false when the folder already exists, so existence is checked rather than
        // its result.
        if (!appDir.exists()) {
            return "";
        }
        // The name is the current epoch milliseconds plus an extension from the format, such as
        // <millis>.jpg for JPEG, so two saves in the same millisecond target one file.
        String fileName = System.currentTimeMillis() + getExtensionNameByCompressFormat(format);
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(format, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns null, while a missing folder returns an empty string;
            // callers treat both alike through TextUtils.isEmpty.
            return null;
        }
        // 最后通知图库更新
        Uri uri = Utils.getUri(context, file);
        // The broadcast asks the media scanner to add the new file to the media database so
        // galleries can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return file.getAbsolutePath();
    }

    private static String saveImageToGalleryGetPathForQ(Context context, Bitmap bmp, Bitmap.CompressFormat format) {
        if (bmp == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            // The new entry gets an epoch-milliseconds name, a MIME type matching the format and a
            // fixed subfolder under Pictures as its relative path.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + getExtensionNameByCompressFormat(format));
            values.put(MediaStore.Images.Media.MIME_TYPE, getDataTypeByCompressFormat(format));
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "得到");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            OutputStream fos;
            fos = context.getContentResolver().openOutputStream(uri);
            boolean compress;
            try {
                compress = bmp.compress(format, 100, fos);
            } finally {
                // The stream is closed even if compress throws, and the outer catch then returns
                // an empty string.
                fos.close();
            }
            // A false from compress returns an empty string; otherwise the new entry's Uri is
            // resolved to a path.
            return compress ? getRealPathFromURI(context, uri) : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // If the query throws or returns no cursor, the Uri's own path component is returned;
        // otherwise the DATA column of the first row.
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String s = cursor.getString(idx);
            cursor.close();
            return s;
        }
    }

    /**
     * 根据CompressFormat 获取拓展名
     */
    private static String getExtensionNameByCompressFormat(Bitmap.CompressFormat format) {
        // All three WebP variants share .webp, and any other format falls back to .png, matching
        // the MIME fallback below.
        switch (format) {
            case PNG:
                return ".png";
            case JPEG:
                return ".jpg";
            case WEBP:
            case WEBP_LOSSLESS:
            case WEBP_LOSSY:
                return ".webp";
            default:
                return ".png";
        }
    }

    /**
     * 根据CompressFormat 获取DataType
     */
    private static String getDataTypeByCompressFormat(Bitmap.CompressFormat format) {
        switch (format) {
            case PNG:
                return "image/png";
            case JPEG:
                return "image/jpeg";
            case WEBP:
                return "image/webp";
            case WEBP_LOSSLESS:
                return "image/webp";
            case WEBP_LOSSY:
                return "image/webp";
            default:
                return "image/png";
        }
    }
}
