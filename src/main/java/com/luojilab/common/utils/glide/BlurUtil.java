package com.luojilab.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Gaussian-like blur for backgrounds: the image is scaled down so the blur radius (in pixels of
 * the full image) becomes small, then blurred with three box-blur passes.
 */
public class BlurUtil extends BitmapTransformation {
    private static final String ID = "com.luojilab.common.utils.glide.BlurUtil";
    private static final int MAX_SMALL_RADIUS = 8;

    private final float radius;

    public BlurUtil(Context context, float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int scale = Math.max(1, (int) Math.ceil(radius / MAX_SMALL_RADIUS));
        int w = Math.max(1, toTransform.getWidth() / scale);
        int h = Math.max(1, toTransform.getHeight() / scale);
        int r = Math.max(1, Math.round(radius / scale));
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        if (small != toTransform) {
            small.recycle();
        }
        return result;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, clamping at the edges.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / window) << 24 | (int) (red / window) << 16
                        | (int) (g / window) << 8 | (int) (b / window);
                int add = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                int remove = in[index(line, clamp(i - r, length), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurUtil && ((BlurUtil) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
