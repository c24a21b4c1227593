package com.luojilab.subscaleview.decoder;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes a whole image with BitmapFactory, sampled down by {@link #setSampleSize}.
 */
public class SkiaImageDecoder implements ImageDecoder {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String RESOURCE_PREFIX = ContentResolver.SCHEME_ANDROID_RESOURCE + "://";

    private int sampleSize = 1;

    public void setSampleSize(int sampleSize) {
        this.sampleSize = Math.max(1, sampleSize);
    }

    @Override
    public Bitmap decode(Context context, Uri uri) throws Exception {
        String uriString = uri.toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        if (uriString.startsWith(RESOURCE_PREFIX)) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
        } else if (uriString.startsWith(ASSET_PREFIX)) {
            try (InputStream in = context.getAssets().open(uriString.substring(ASSET_PREFIX.length()))) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } else if (uriString.startsWith("file://")) {
            bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        }
        if (bitmap == null) {
            throw new RuntimeException("Image decoder returned null bitmap - image format may not be supported");
        }
        return bitmap;
    }
}
