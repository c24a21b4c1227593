/*
 * Static helper that hands an image path to Glide, scoped to the ImageView's context, showing the
 * given placeholder drawable until the load completes.
 */
package com.luojilab.bschool.data.binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageAdapter {
    public static void loadUrl(ImageView view, String path, Drawable placeHolder) {
        if (path != null) {
            Glide.with(view.getContext()).load(path)
                    .placeholder(placeHolder)
                    .into(view);
        } else {
            Glide.with(view.getContext()).load(path)
                    .placeholder(placeHolder)
                    .into(view);
        }
    }
}
