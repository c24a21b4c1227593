/*
 * Image loader that does nothing: load returns without touching the ImageView, so no image is ever
 * shown.
 */
package com.luojilab.video.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载简单实现
 */
public class SimpleImageLoader implements IImageLoader {
    @Override
    public void load(Context context, String imgPlayUrl, int defaultPic, int errorPic, Bitmap.Config bitmapConfig, ImageView imageView) {
        // demo 暂不实现任何逻辑
    }
}
