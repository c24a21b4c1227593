package com.luojilab.matisse.internal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

/**
 * Size facts about picked photos, read without decoding their pixels.
 */
public final class PhotoMetadataUtils {

    private PhotoMetadataUtils() {
    }

    /**
     * The photo's width and height as shown (sides swapped when EXIF says it is turned 90 or 270
     * degrees); (0, 0) when it can't be read.
     */
    public static Point getBitmapBound(ContentResolver resolver, Uri uri, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            return new Point(0, 0);
        }
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);
        if (shouldRotate(resolver, uri)) {
            return new Point(height, width);
        }
        return new Point(width, height);
    }

    private static boolean shouldRotate(ContentResolver resolver, Uri uri) {
        try (InputStream is = resolver.openInputStream(uri)) {
            if (is == null) {
                return false;
            }
            int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270;
        } catch (Exception e) {
            return false;
        }
    }

    /** Bytes to megabytes, one decimal. */
    public static float getSizeInMB(long sizeInBytes) {
        return Math.round(sizeInBytes / 1024f / 1024f * 10f) / 10f;
    }
}
