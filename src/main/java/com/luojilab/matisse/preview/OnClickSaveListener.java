package com.luojilab.matisse.preview;

import android.view.View;

import com.luojilab.matisse.ImageInfo;

/**
 * The viewer's save button. imagePath is the picture's local file, null when it could not be had.
 * Called on the main thread.
 */
public interface OnClickSaveListener {
    void onClickSave(View v, ImageInfo imageInfo, String imagePath);
}
