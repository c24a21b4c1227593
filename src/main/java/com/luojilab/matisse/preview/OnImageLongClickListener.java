package com.luojilab.matisse.preview;

import android.view.View;

import com.luojilab.matisse.ImageInfo;

/**
 * A long press on a page. allUrls is what the QR code in the picture holds (also kept in
 * curImageInfo.QRInfo; empty when there is none or no {@link QRStrategy} is set), and
 * isCurImageUrlNewAvailable is true when it was read from the picture just now rather than taken
 * from an earlier press. Called on the main thread.
 */
public interface OnImageLongClickListener {
    void onLongClick(ImageInfo curImageInfo, View v, String allUrls, boolean isCurImageUrlNewAvailable);
}
