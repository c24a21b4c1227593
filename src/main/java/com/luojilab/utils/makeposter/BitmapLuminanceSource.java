/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource. It copies the pixels once, in the
 * constructor, into a row-major byte array of width times height. getMatrix returns that array
 * directly and getRow copies slices of it.
 */
package com.luojilab.utils.makeposter;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {
    private byte[] bitmapPixels;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        /* 首先，要取得该图片的像素数组内容 */
        int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());
        for (int i = 0; i < data.length; i++) {
            // The byte cast keeps only the lowest 8 bits of each packed ARGB pixel, which is the
            // blue channel.
            bitmapPixels[i] = (byte) data[i];
        }
    }

    @Override
    public byte[] getMatrix() {
        return bitmapPixels;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Row y starts at offset y times width. The row argument must be non-null and hold at
        // least width bytes.
        System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
        return row;
    }
}
