package com.luojilab.matisse.preview;

import android.view.View;

import com.luojilab.matisse.ImageInfo;

/**
 * The viewer's share button. imagePath is the picture's local file, null when it could not be had.
 * Called on the main thread.
 */
public interface OnClickShareListener {
    void onClickShare(View v, ImageInfo imageInfo, String imagePath);
}
